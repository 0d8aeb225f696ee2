/*
 * Sends an experience value report for a logged-in user and does not wait for or handle the
 * result.
 */
package com.ixrovio.live.liveroom.common.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher

object LiveEmpiricHelper {

    fun reportEmpiric(type: Int, empiric: Long) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(type, empiric),
            this, false, 4568, 0
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(61078)
        // Zero and negative values are dropped before the login check; for example, empiric 0
        // returns at once.
        if (empiric < 1L) {
            AppMethodBeat.o(61078)
            return
        }
        if (!AccountService.getInstance().isLoggedIn) {
            AppMethodBeat.o(61078)
            return
        }
        LiveApi.reportEmpiric(type, empiric)
            .subscribe({}, {})
        AppMethodBeat.o(61078)
    }
}
