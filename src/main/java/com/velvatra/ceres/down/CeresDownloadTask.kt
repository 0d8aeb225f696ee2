/*
 * A CeresPreloadTask subclass with an assignable callback. After the base class has handled a
 * success or an error, it passes the same url and the file or exception on to that callback, if
 * one is set. Its protected constructor starts it with an empty url and null for the other
 * arguments.
 */
package com.velvatra.ceres.down

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.File

class CeresDownloadTask protected constructor() : CeresPreloadTask("", null, null, null) {
    var callback: CeresDownloadCenter.DownloadCallback? = null
    override fun logSuccess(url: String?, file: File?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url, file), this, false, 17115, 0).isSupported) {
            return
        }
        AppMethodBeat.i(143)
        super.logSuccess(url, file)
        if (callback != null) {
            callback!!.onSuccess(url, file)
        }
        AppMethodBeat.o(143)
    }

    override fun logError(url: String?, e: Exception?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url, e), this, false, 17115, 1).isSupported) {
            return
        }
        AppMethodBeat.i(145)
        super.logError(url, e)
        if (callback != null) {
            callback!!.onError(url, e)
        }
        AppMethodBeat.o(145)
    }
}
