/*
 * A function object that builds a new StmMultiLinkStateSyncJob each time it is invoked; a
 * supported PatchDispatcher result is returned instead of the newly built job.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object StmSyncStateJobFactory : () -> StmMultiLinkStateSyncJob {
    override fun invoke(): StmMultiLinkStateSyncJob {
        AppMethodBeat.i(93977)
        // Each invocation yields its own job, so callers never share the job's subscriptions.
        val job = createSyncStateJob()
        AppMethodBeat.o(93977)
        return job
    }

    private fun createSyncStateJob(): StmMultiLinkStateSyncJob {
        // A supported dispatch result is cast and returned as the job, skipping construction.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2323, 0)
        if (result.isSupported) {
            return result.result as StmMultiLinkStateSyncJob
        }
        AppMethodBeat.i(93979)
        val job = StmMultiLinkStateSyncJob()
        AppMethodBeat.o(93979)
        return job
    }
}
