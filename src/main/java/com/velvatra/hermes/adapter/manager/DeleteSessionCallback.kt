/*
 * Handles the Boolean outcome of deleting sessions and reports it to an optional
 * ISessionDeleteListener; unlike the message variant, it leaves the message manager alone.
 * onSuccess passes the flag to notifyDeleteResult. On true, a launched coroutine drops the ids
 * from the chatting sessions and from the session cache's store, then notifies the listener with
 * true. A false result, or onFailure, reports false straight away for every id in sessions.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ISessionDeleteListener
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import kotlinx.coroutines.launch

internal class DeleteSessionCallback(
    private val hermesSessionManager: SessionManager,
    private val sessions: List<String>,
    private val listener: ISessionDeleteListener?
) : ResultCallback<Boolean> {
    override fun onSuccess(result: Boolean) {
        AppMethodBeat.i(57909);
        result.run { notifyDeleteResult(this as Boolean) }
        AppMethodBeat.o(57909);
    }

    override fun onFailure(error: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(error), this, false, 15100, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57910);
        listener?.onSessionDeleteCallback(false, sessions.toTypedArray())
        AppMethodBeat.o(57910);
    }

    fun notifyDeleteResult(result: Boolean) {
        // A supported dispatch result returns before either path runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 15100, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57907);
        if (result) {
            // Cleanup runs asynchronously in a new scope, so the listener is called after this
            // method has already returned.
            CoroutinePool.newScope().launch {
                AppMethodBeat.i(57904);
                hermesSessionManager.removeChattingSessions(sessions)
                sessions?.let {
                    for (id in it) {
                        hermesSessionManager.sessionCache.getStore().getSessions().remove(id)
                    }
                }
                listener?.onSessionDeleteCallback(result, sessions.toTypedArray())
                AppMethodBeat.o(57904);
            }
        } else listener?.onSessionDeleteCallback(result, sessions.toTypedArray())
        AppMethodBeat.o(57907);
    }
}
