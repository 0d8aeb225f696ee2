/*
 * Holds one shared Constant instance, created between paired AppMethodBeat calls because companion
 * init blocks run in textual order.
 */
package com.velvatra.webcs.common

import com.bx.soraka.trace.core.AppMethodBeat

class Constant {
    companion object {
        init {
            AppMethodBeat.i(66286)
        }

        @JvmField
        val instance = Constant()

        init {
            AppMethodBeat.o(66286)
        }
    }
}
