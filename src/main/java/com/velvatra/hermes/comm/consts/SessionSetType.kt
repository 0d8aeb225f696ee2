/*
 * Int codes for a session's set type; the codes are sparse, with GREETING at 1002 and STRANGER at
 * 2001 above NORMAL 0.
 */
package com.velvatra.hermes.comm.consts

/**
 * 会话的类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SessionSetType {
    companion object {
        /**
         * 正常
         */
        const val NORMAL = 0

        /**
         * 打招呼
         */
        const val GREETING = 1002

        /**
         * 陌生人
         */
        const val STRANGER = 2001
    }
}
