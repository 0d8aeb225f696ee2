/*
 * Holds only a nested Status annotation, kept in source, with no values listed.
 */
package com.velvatra.hermes.comm.consts

object HMessageSendStatus {

    @Retention(AnnotationRetention.SOURCE)
    annotation class Status


}
