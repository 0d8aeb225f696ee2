/*
 * Runs the base success handler, then adds accId to HMiscManager.errorMap, which blocks further
 * saveCustomInfo reports for it and lets removeCustomInfo clear it.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class ReportYxSubscriber(val accId: String) : ResultSubscriber<Boolean>() {
    override fun onSuccesses(data: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 14874, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43844)
        super.onSuccesses(data)
        HMiscManager.errorMap.add(accId)
        AppMethodBeat.o(43844)
    }
}
