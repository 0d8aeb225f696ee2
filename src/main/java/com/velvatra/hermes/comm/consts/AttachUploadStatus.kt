/*
 * Int codes for an attachment's upload state, 0 to 4, kept in the companion of a source-only
 * annotation.
 */
package com.velvatra.hermes.comm.consts

@Retention(AnnotationRetention.SOURCE)
annotation class AttachUploadStatus {
    companion object {
        /** 未知（默认值） */
        const val DEF = 0

        /** 传输中 */
        const val TRANSFERRING = 1

        /** 传输完成 */
        const val TRANSFERRED = 2

        /** 传输失败 */
        const val FAIL = 3

        /** 取消 */
        const val CANCEL = 4
    }
}
