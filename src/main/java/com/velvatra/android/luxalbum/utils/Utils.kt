/*
 * Sends an error report through Soraka under the fixed tags LuxAlbum and LuxAlbumException, and
 * passes reason and the nullable content through unchanged.
 */
package com.velvatra.android.luxalbum.utils

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.jvm.JvmStatic

object Utils {
    /**
     * JvmStatic exposes this method as a static method to Java callers, and the dispatch call here
     * passes a null receiver, unlike the instance methods in this package.
     */
    @JvmStatic
    fun reportException(reason: String, content: String?) {
        if (PatchDispatcher.dispatch(arrayOf(reason, content), null, true, 14790, 0).isSupported) return
        AppMethodBeat.i(11343)
        Soraka.instance.reportErrorWithContent(
            "LuxAlbum",
            "LuxAlbumException",
            reason,
            content
        )
        AppMethodBeat.o(11343)
    }
}
