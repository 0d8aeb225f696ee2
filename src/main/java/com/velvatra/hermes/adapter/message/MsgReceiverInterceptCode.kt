/*
 * Defines the bit flags an interceptor returns to say what should happen to a received message,
 * plus a helper to test them. Each single flag is a distinct power of two, and combined codes OR
 * them together. For example, NORMAL = 32|16|8|4 = 60 and MESSAGE_NOTIFY_DELETE = 8|64|32 = 104.
 */
package com.velvatra.hermes.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.utils.QuickHandleStatus
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Source retention drops the annotation after compilation; it only marks Int types in source as
 * carrying these codes.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class MsgReceiverInterceptCode {
    /**
     * Keeping the constants in the companion lets callers write MsgReceiverInterceptCode.NORMAL,
     * and as const values they are inlined where used.
     */
    companion object {

        /**
         * 判断消息拦截结果是否包行某一种处理场景
         *
         * @param resultCode 消息拦截结果
         * @param code
         * @return boolean 是否包含
         */
        fun isQuickHandled(resultCode: Int, code: Int): Boolean {
            val patchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(resultCode, code),
                this,
                false, 15152, 0
            )
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(58777)
            // The bit test is delegated to QuickHandleStatus.hasFlag. For example, resultCode
            // NORMAL (60) and code MESSAGE_CACHE (8) share bit 8.
            val result: Boolean =
                QuickHandleStatus.hasFlag(resultCode, code)
            AppMethodBeat.o(58777)
            return result
        }

        //========================================================
        /**
         * 60 正常处理，缓存消息，会话列表通知
         */
        const val NORMAL = 32 or 16 or 8 or 4

        /**
         * 2 不做任何处理
         */
        const val DO_NOTHING = 2

        /**
         * 4 会话缓存
         */
        const val SESSION_CACHE = 4

        /**
         * 8 消息缓存
         */
        const val MESSAGE_CACHE = 8

        /**
         * 16 会话通知
         */
        const val SESSION_NOTIFY = 16

        /**
         * 32消息通知
         */
        const val MESSAGE_NOTIFY = 32

        /**
         * 64通知删除
         */
        const val MESSAGE_DELETE = 64

        /**
         * 72 消息缓存删除
         */
        const val MESSAGE_CACHE_DELETE = MESSAGE_CACHE or MESSAGE_DELETE

        /**
         * 104 消息通知删除
         */
        const val MESSAGE_NOTIFY_DELETE = MESSAGE_CACHE_DELETE or MESSAGE_NOTIFY
    }
}
