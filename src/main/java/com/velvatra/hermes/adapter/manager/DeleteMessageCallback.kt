/*
 * Handles the result of a request to delete specific messages from a session. onSuccess passes the
 * Boolean to handleResult. On true, a launched coroutine calls deleteSessionMessages with the ids,
 * reports success to the listener, then calls notifyMessagesDeleted, in that order. On false or
 * onFailure, the listener gets failure with the same ids. A dispatch reporting isSupported returns
 * with no listener call.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import kotlinx.coroutines.launch

/**
 * 删除指定消息的结果回调
 */
internal class DeleteMessageCallback(
        val manager: MessageManager,
        val sessionId: String,
        val messageIds: Array<String>,
        val listener: IMsgDeleteListener
) : ResultCallback<Boolean> {

    override fun onSuccess(any: Boolean) {
        AppMethodBeat.i(57581)
        handleResult(any as Boolean)
        AppMethodBeat.o(57581)
    }

    override fun onFailure(throwable: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(throwable), this, false, 15060, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57586)
        this.listener.onMsgDeleteCallback(false, messageIds)
        AppMethodBeat.o(57586)
    }

    fun handleResult(result: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 15060, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57580)
        if (result) {
            CoroutinePool.newScope().launch {
                AppMethodBeat.i(57573)
                // The spread passes every id in messageIds, and an empty array passes none.
                manager.deleteSessionMessages(sessionId, *messageIds)
                this@DeleteMessageCallback.listener.onMsgDeleteCallback(true, messageIds)
                // This runs after the listener, so a throwing listener callback skips it.
                manager.notifyMessagesDeleted(sessionId, *messageIds)
                AppMethodBeat.o(57573)
            }
        } else {
            this.listener.onMsgDeleteCallback(false, messageIds)
        }
        AppMethodBeat.o(57580)
    }

}
