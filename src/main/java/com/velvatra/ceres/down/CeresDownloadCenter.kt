/*
 * Turns a download request into a CeresPreloadTask, queues it on the shared preload pool and
 * forwards the task's success or error report to the caller's DownloadCallback. downloadNow
 * returns once the task is queued. Results arrive later, on whichever thread the task calls
 * logSuccess or logError from. The center itself is created lazily once and shared.
 */
package com.velvatra.ceres.down

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.File

class CeresDownloadCenter {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(132)
            val ceresDownloadCenter = CeresDownloadCenter()
            AppMethodBeat.o(132)
            ceresDownloadCenter
        }

        fun getInstance(): CeresDownloadCenter {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17114, 0)
            if (patchResult.isSupported) {
                return patchResult.result as CeresDownloadCenter
            }
            AppMethodBeat.i(137)
            val value = instanceLazy.value
            AppMethodBeat.o(137)
            return value
        }
    }

    /**
     * Receives the outcome of one download, along with the url the task reports.
     */
    interface DownloadCallback {
        fun onError(url: String?, e: Exception?)
        fun onSuccess(url: String?, file: File?)
    }

    fun downloadNow(url: String, folderName: String?, cacheSize: Long?, callback: DownloadCallback?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url, folderName, cacheSize, callback), this, false, 17117, 3).isSupported) {
            return
        }
        AppMethodBeat.i(163)
        // The callback may be null; the task then runs only the base class's reporting.
        CeresPreloadService.instance.execute(object : CeresPreloadTask(url, null, folderName, cacheSize) {
            override fun logSuccess(url: String?, file: File?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(url, file), this, false, 17116, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(147)
                // The base implementation runs first, so its handling has finished before the
                // caller's onSuccess is called; logError keeps the same order.
                super.logSuccess(url, file)
                callback?.onSuccess(url, file)
                AppMethodBeat.o(147)
            }

            override fun logError(url: String?, e: Exception?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(url, e), this, false, 17116, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(149)
                super.logError(url, e)
                callback?.onError(url, e)
                AppMethodBeat.o(149)
            }
        })
        AppMethodBeat.o(163)
    }
}
