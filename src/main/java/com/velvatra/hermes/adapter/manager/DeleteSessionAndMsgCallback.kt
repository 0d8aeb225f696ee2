/*
 * Handles the Boolean outcome of deleting sessions together with their messages, and reports it to
 * an optional ISessionDeleteListener. onSuccess forwards the flag to notifyDeleteResult. On true,
 * a new coroutine scope removes the sessions from the message manager, then from the chatting
 * sessions, and only then notifies the listener. A false result, or onFailure, notifies the
 * listener right away with false and the same session ids.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ISessionDeleteListener
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import kotlinx.coroutines.launch

/**
 * 删除会话和消息后的回调
 */
internal class DeleteSessionAndMsgCallback(
    private val hermesSessionManager: SessionManager,
    private val sessions: List<String>,
    private val listener: ISessionDeleteListener?
) : ResultCallback<Boolean> {
    override fun onSuccess(result: Boolean) {
        AppMethodBeat.i(57924);
        result.run { notifyDeleteResult(this as Boolean) }
        AppMethodBeat.o(57924);
    }

    override fun onFailure(error: Throwable?) {
        // A supported dispatch result skips the listener call entirely.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(error), this, false, 15102, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57925);
        listener?.onSessionDeleteCallback(false, sessions.toTypedArray())
        AppMethodBeat.o(57925);
    }

    fun notifyDeleteResult(result: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 15102, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57921);
        if (result) {
            // The listener hears of success only after both removals finish inside the launched
            // coroutine, so this method returns before that happens.
            CoroutinePool.newScope().launch {
                AppMethodBeat.i(57913);
                hermesSessionManager.messageManager.removeSessions(*sessions.toTypedArray())
                hermesSessionManager.removeChattingSessions(sessions)
                listener?.onSessionDeleteCallback(result, sessions.toTypedArray())
                AppMethodBeat.o(57913);
            }
        } else listener?.onSessionDeleteCallback(result, sessions.toTypedArray())
        AppMethodBeat.o(57921);
    }
}
