/*
 * Holds one nullable input string, empty by default, and returns its current value on read.
 */
package com.velvatra.android.h5container.common

import com.bx.soraka.trace.core.AppMethodBeat

data class GlobalData(
        var inputCache: String? = ""
) {
    fun readInputCache(): String? {
        AppMethodBeat.i(22312);
        val temp = inputCache
        AppMethodBeat.o(22312);
        return temp
    }

}
