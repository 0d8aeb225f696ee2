/*
 * A suspending Tunnel extension that cancels every job with the reason "fast connect", unless the
 * dispatcher reports the call handled.
 */
package com.velvatra.mercury.library.tunnel

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal suspend fun Tunnel.tryRemoveAllJob() {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(Unit), this, false, 17394, 0).isSupported) {
        return;
    }
    AppMethodBeat.i(49659);
    cancelAllJobs("fast connect")
    AppMethodBeat.o(49659);
}
