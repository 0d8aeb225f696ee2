/*
 * Holds only a nested Type annotation, kept in source and carrying no constants.
 */
package com.velvatra.hermes.comm.consts

// 触发类型
object TriggerType {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
