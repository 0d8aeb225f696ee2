/*
 * Reads one session's mute status from the database on a background coroutine, reports it to the
 * callback and updates NoDisturbCenter's in-memory set to match.
 */
package com.velvatra.hermes.adapter.session

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper

import kotlinx.coroutines.launch

internal fun NoDisturbCenter.isNoDisturbSessionAsync(sessionId: String, callback: ResultCallback<Boolean>?) {
    CoroutinePool.newScope().launch {
        AppMethodBeat.i(58943);
        // The callback is never invoked in this case, so callers get no answer.
        if (allNoDisturb) {
            AppMethodBeat.o(58943);
            return@launch
        }
        val status = HDBHelper.getSessionControl().queryNoDisturbStatus(sessionId)
        synchronized(noDisturbSessionIds) {
            // Any status above 0 counts as muted; 0 or negative removes the id. The callback runs
            // while the set's lock is held.
            if (status > 0) {
                callback?.onSuccess(true)
                noDisturbSessionIds.add(sessionId)
            } else {
                callback?.onSuccess(false)
                noDisturbSessionIds.remove(sessionId)
            }
        }
        AppMethodBeat.o(58943);
    }
}
