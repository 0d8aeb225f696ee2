/*
 * Turns the result of a clear-session request into local deletion and a listener report. The three
 * lateinit fields must be set before either callback runs, or reading them throws. onSuccess casts
 * the payload and hands it to handleResult: true launches a coroutine that calls
 * deleteSessionMessages for the session and then reports success, while false or onFailure reports
 * failure at once. Every report passes an empty id array, and a dispatch that reports isSupported
 * returns with no report.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import kotlinx.coroutines.launch

/**
 * 清空会话消息的结果回调
 */
internal class ClearMessageCallback : ResultCallback<Any?> {

    lateinit var manager: MessageManager
    lateinit var sessionId: String
    lateinit var listener: IMsgDeleteListener

    override fun onSuccess(any: Any?) {
        AppMethodBeat.i(57550)
        // A null or non-Boolean payload makes this cast throw, so the listener is never called.
        handleResult(any as Boolean)
        AppMethodBeat.o(57550)
    }

    override fun onFailure(throwable: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(throwable), this, false, 15055, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57551)
        this.listener.onMsgDeleteCallback(false, emptyArray())
        AppMethodBeat.o(57551)
    }

    fun handleResult(result: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 15055, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57548)
        if (result) {
            CoroutinePool.newScope().launch {
                AppMethodBeat.i(57538)
                // Success is reported only after this call returns without throwing.
                manager.deleteSessionMessages(sessionId)
                this@ClearMessageCallback.listener.onMsgDeleteCallback(true, emptyArray())
                AppMethodBeat.o(57538)
            }
        } else {
            this.listener.onMsgDeleteCallback(false, emptyArray())
        }
        AppMethodBeat.o(57548)
    }

}
