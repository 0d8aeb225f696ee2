/*
 * Uses errorMap to record accounts whose error report went through, so each account is reported at
 * most once until it is cleared. saveCustomInfo sends a code only for accounts not in the set, and
 * ReportYxSubscriber adds them on success. removeCustomInfo sends "200" only for accounts in the
 * set, and ReportYXSuccessSubscriber removes them on success.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.base.IIMiscManager
import com.velvatra.nimlib.api.NimApi
import java.util.Collections
import java.util.LinkedHashSet

object HMiscManager : IIMiscManager {

    // Accounts whose error has been reported and not yet cleared by a success report
    internal val errorMap by lazy { Collections.synchronizedSet(LinkedHashSet<String>()) }

    override fun saveCustomInfo(accId: String?, code: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(accId, code), this, false, 14875, 1).isSupported) {
            return
        }
        AppMethodBeat.i(43852)
        if (accId != null) {
            // Accounts already reported return early, closing the trace marker first so the i and
            // o calls stay paired.
            if (errorMap.contains(accId)) {
                AppMethodBeat.o(43852)
                return
            }
            // A null code is sent as "-1".
            NimApi.reportErrorCode(code ?: "-1")
                .subscribeWith(ReportYxSubscriber(accId))
        }
        AppMethodBeat.o(43852)
    }

    override fun removeCustomInfo(accId: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(accId), this, false, 14875, 2).isSupported) {
            return
        }
        AppMethodBeat.i(43853)
        if (accId != null) {
            if (!errorMap.contains(accId)) {
                AppMethodBeat.o(43853)
                return
            }
            NimApi.reportErrorCode("200")
                .subscribeWith(ReportYXSuccessSubscriber(accId))
        }
        AppMethodBeat.o(43853)
    }

}
