/*
 * Keeps one lazily created StateCountHelper per process, reached through getInstance, whose public
 * count callers read directly and raise by one through increment.
 */
package com.ixrovio.live.player.common

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class StateCountHelper {

    var count =0;

    fun increment(){
        count++
    }

    companion object {

        @get:JvmName("lazyInstance")
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            StateCountHelper()
        }

        fun getInstance(): StateCountHelper {
            // A supported dispatch result is returned in place of the lazily created instance.
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11907, 0)
            if (result.isSupported) {
                return result.result as StateCountHelper
            }
            AppMethodBeat.i(87271)
            val instance = instance
            AppMethodBeat.o(87271)
            return instance
        }
    }
}
