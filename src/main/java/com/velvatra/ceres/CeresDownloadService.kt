/*
 * Exposes one lazily created download service whose download call passes the request unchanged to
 * the shared CeresDownloadCenter. Unless the patch dispatcher claims a call, getInstance returns
 * the same instance each time, built once under a lock on first use.
 */
package com.velvatra.ceres

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.ceres.down.CeresDownloadCenter

class CeresDownloadService {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(48)
            val ceresDownloadService = CeresDownloadService()
            AppMethodBeat.o(48)
            ceresDownloadService
        }

        fun getInstance(): CeresDownloadService {
            // A supported dispatch replaces the lazy instance with the dispatcher's result, cast
            // here; a result of any other type throws ClassCastException.
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17111, 0)
            if (patchResult.isSupported) {
                return patchResult.result as CeresDownloadService
            }
            AppMethodBeat.i(67)
            val value = instanceLazy.value
            AppMethodBeat.o(67)
            return value
        }
    }

    fun download(
        url: String, folderName: String?, cacheSize: Long?, callback: CeresDownloadCenter.DownloadCallback?
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url, folderName, cacheSize, callback), this, false, 17112, 3).isSupported) {
            return
        }
        AppMethodBeat.i(93)
        CeresDownloadCenter.getInstance().downloadNow(url, folderName, cacheSize, callback)
        AppMethodBeat.o(93)
    }
}
