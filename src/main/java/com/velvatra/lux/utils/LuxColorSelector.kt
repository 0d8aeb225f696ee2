/*
 * Holds colorSets, a SparseIntArray built on first access. It is either taken from the dispatcher
 * result or created empty.
 */
package com.velvatra.lux.utils

import android.util.SparseIntArray
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class LuxColorSelector {

    private val colorSets by lazy {
        val result = PatchDispatcher.dispatch(
            arrayOf(),
            this,
            false,
            16622,
            0
        )
        if (result.isSupported) {
            result.result as SparseIntArray
        } else {
            AppMethodBeat.i(69377)
            val sparseIntArray = SparseIntArray()
            AppMethodBeat.o(69377)
            sparseIntArray
        }
    }
}
