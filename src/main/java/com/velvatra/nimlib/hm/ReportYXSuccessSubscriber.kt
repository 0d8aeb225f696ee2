/*
 * Runs the base success handler, then removes accId from HMiscManager.errorMap, so a later
 * saveCustomInfo call for that account sends a new error report.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class ReportYXSuccessSubscriber(val accId: String) : ResultSubscriber<Boolean>() {
    override fun onSuccesses(data: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 14873, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43839)
        super.onSuccesses(data)
        HMiscManager.errorMap.remove(accId)
        AppMethodBeat.o(43839)
    }
}
