/*
 * Returns the receiver when it is not null and dft otherwise, so null.booleanOrDefault(true) is
 * true and false.booleanOrDefault(true) is false.
 */
package com.velvatra.lux.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.jvm.JvmOverloads

@JvmOverloads
fun Boolean?.booleanOrDefault(dft :Boolean):Boolean{
    val result = PatchDispatcher.dispatch(arrayOf(this, dft), null, true, 16634, 7)
    if (result.isSupported) {
        return result.result as Boolean
    }
    AppMethodBeat.i(69542)
    return (this ?: dft).apply {
        AppMethodBeat.o(69542)
    }
}
