/*
 * Setter that discards the current DiamondCount and yields a new DiamondCount(true), so set never
 * returns null.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.pattern.Setter

internal object CreateDiamondCountSetter: Setter<DiamondCount> {
    override fun set(value: DiamondCount?): DiamondCount {
        AppMethodBeat.i(11232)
        val result=createDiamondCount(value)
        AppMethodBeat.o(11232)
        return result
    }

    /**
     * The input parameter is unused, and each call allocates a new instance instead of reusing
     * one.
     */
    fun createDiamondCount(input:DiamondCount?):DiamondCount{
        AppMethodBeat.i(11233)
        val count=DiamondCount(true)
        AppMethodBeat.o(11233)
        return count
    }
}
