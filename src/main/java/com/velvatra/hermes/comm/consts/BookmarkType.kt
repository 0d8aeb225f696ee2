/*
 * Holds only a nested Type annotation, kept in source and carrying no constants.
 */
package com.velvatra.hermes.comm.consts

object BookmarkType {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
