/*
 * Lets an implementer decide how a received message is handled by returning
 * MsgReceiverInterceptCode flags.
 */
package com.velvatra.hermes.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMessage

/**
 * 消息拦截器
 */
interface MsgReceiverIntercept {

    /**
     * Without a patch, this default returns NORMAL (60), so implementers that do not override it
     * get the caching and notifying flags.
     */
    fun interceptMessage(message: IMessage, channel: Int): Int {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(this, message, channel),
            null,
            true, 15151, 0
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(58776)
        AppMethodBeat.o(58776)
        return MsgReceiverInterceptCode.NORMAL
    }

}
