/*
 * Holds only a nested Status annotation, with source retention and no constants listed.
 */
package com.velvatra.hermes.comm.consts

object HMessageReadStatus {

    /**
     * 消息的已读/未读状态
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Status


}
