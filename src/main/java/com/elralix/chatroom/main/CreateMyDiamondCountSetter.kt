/*
 * Setter that drops the current MyDiamondCount and yields a new MyDiamondCount(true), so set never
 * returns null.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.pattern.Setter

internal object CreateMyDiamondCountSetter: Setter<MyDiamondCount> {
    override fun set(value: MyDiamondCount?): MyDiamondCount {
        AppMethodBeat.i(11235)
        val result=createMyDiamondCount(value)
        AppMethodBeat.o(11235)
        return result
    }

    /**
     * The input is not read, and every call allocates a separate instance.
     */
    fun createMyDiamondCount(input:MyDiamondCount?):MyDiamondCount{
        AppMethodBeat.i(11236)
        val count=MyDiamondCount(true)
        AppMethodBeat.o(11236)
        return count
    }
}
