/*
 * Holds only a nested Status annotation, which is kept in source and dropped after compiling.
 */
package com.velvatra.hermes.comm.consts

object HMessageAttachExtStatus {

    /**
     * 视频/图片资源状态
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Status

}
