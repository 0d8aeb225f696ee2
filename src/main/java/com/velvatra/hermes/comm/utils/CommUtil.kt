/*
 * Holds a length check for ext strings.
 */
package com.velvatra.hermes.comm.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object CommUtil {

    init {
        AppMethodBeat.i(68993)
        AppMethodBeat.o(68993)
    }

    fun isShortExt(ext: String?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(ext), this, false, 15411, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(68991)
        // Counts UTF-16 chars, not bytes. A null ext counts as 0 and is short. A 2047-char ext
        // returns true and a 2048-char ext returns false.
        val less2Kb = (ext?.length ?: 0) < 2048
        AppMethodBeat.o(68991)
        return less2Kb
    }

}
