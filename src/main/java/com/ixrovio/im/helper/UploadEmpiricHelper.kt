/*
 * Submits an empiric value for a business id through IMBusinessApi, but only when the value is at
 * least 1, an account is logged in, and bizId is not null. The subscriber is empty, so the
 * response is not acted on.
 */
package com.ixrovio.im.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher

object UploadEmpiricHelper {
    fun uploadEmpiric(bizId: String?, type: Int, empiric: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bizId, type, empiric), this, false, 9725, 0).isSupported) return
        AppMethodBeat.i(18196)

        // For example, 0 or -5 returns here before the login check or any network call.
        if (empiric < 1) {
            AppMethodBeat.o(18196)
            return
        }

        val accountService = AccountService.getInstance()

        if (!accountService.isLoggedIn) {
            AppMethodBeat.o(18196)
            return
        }

        bizId?.also {
            IMBusinessApi.submitEmpiric(it, type, empiric).subscribe(object : XxqResultSubscriber<Any>() {

            })
        }

        AppMethodBeat.o(18196)
    }
}
