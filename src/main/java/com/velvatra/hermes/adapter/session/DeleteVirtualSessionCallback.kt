/*
 * Completion handler for the batch deletion started by deleteVirtualSession. On success it removes
 * the stored session IDs from the database on a coroutine, informs the center, and reports true to
 * the wrapped callback. On failure it passes the throwable straight through.
 */
package com.velvatra.hermes.adapter.session

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import kotlinx.coroutines.launch

class DeleteVirtualSessionCallback(
    private val center: VirtualSessionCenter,
    private val callback: ResultCallback<Boolean>,
    private val sessionIds: List<String>
) :
    ResultCallback<Boolean> {

    override fun onSuccess(t: Boolean) {
        AppMethodBeat.i(59503)
        onResult(t)
        AppMethodBeat.o(59503)
    }


    override fun onFailure(t: Throwable?) {
        // When the dispatcher reports the call as supported, it has handled it and nothing below
        // runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 15221, 1).isSupported) {
            return
        }
        AppMethodBeat.i(59504)
        callback.onFailure(t)
        AppMethodBeat.o(59504)
    }

    fun onResult(result: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(result), this, false, 15221, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59501)
        // The result flag is not consulted, so onSuccess(false) also deletes. onResult returns
        // before the coroutine finishes, and the wrapped callback fires only after deleteSessions
        // and notifySessionsRemoved have run.
        CoroutinePool.newScope().launch {
            AppMethodBeat.i(59497)
            HDBHelper.getSessionControl().deleteSessions(sessionIds)
            center.notifySessionsRemoved(sessionIds)
            callback.onSuccess(true)
            AppMethodBeat.o(59497)
        }
        AppMethodBeat.o(59501)
    }
}
