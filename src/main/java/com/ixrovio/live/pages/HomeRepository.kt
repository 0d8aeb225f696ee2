/*
 * Holds a single HomeRepository behind a Kotlin Lazy, which is built on the first read of
 * instance.value.
 */
package com.ixrovio.live.pages

import com.bx.soraka.trace.core.AppMethodBeat

class HomeRepository{
    companion object{
        @JvmField
        val instance : Lazy<HomeRepository>

        init {
            AppMethodBeat.i(102972);
            // The lambda runs only once, and the result is cached for all later callers.
            val lazy = kotlin.lazy {
                AppMethodBeat.i(102968);
                val homeRepository = HomeRepository()
                AppMethodBeat.o(102968);
                homeRepository
            }
            instance = lazy
            AppMethodBeat.o(102972);
        }
    }

}
