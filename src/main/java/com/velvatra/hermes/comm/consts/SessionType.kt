/*
 * Int codes for session type, kept in a source-only annotation; SELF_TO_SELF uses -1, below P2P 0.
 */
package com.velvatra.hermes.comm.consts

/**
 * 会话类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SessionType {
    companion object {
        /**
         * 同一账号登陆的不同端
         */
        const val SELF_TO_SELF = -1

        /**
         * 点对点
         */
        const val P2P = 0

        /**
         * 群点对点
         */
        const val GROUP = 1
    }
}
