/*
 * Keeps an ordered list of Filter objects and answers whether a request is accepted by any enabled
 * one; filters are appended with addFilter and toggled by name.
 */
package com.ixrovio.streaming.screen.common.filter

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class FilterChain<T> {
    private val filters: MutableList<Filter<T>> = ArrayList()
    fun addFilter(filter: Filter<T>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(filter), this, false, 3021, 0).isSupported) {
            return
        }
        AppMethodBeat.i(98550)
        filters.add(filter)
        AppMethodBeat.o(98550)
    }

    fun setFilterEnabled(filterName: String, enable: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(filterName, enable), this, false, 3021, 1).isSupported) {
            return
        }
        AppMethodBeat.i(98552)
        // Only the first filter with this name is changed; an unknown name changes nothing.
        filters.firstOrNull { it.name == filterName }?.let {
            it.enabled = enable
        }
        AppMethodBeat.o(98552)
    }

    fun matchesAny(request: T): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(request), this, false, 3021, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(98553)
        // Checks filters in insertion order and stops at the first enabled match, so later
        // filters' matches are not called; an empty or all-disabled chain gives false.
        filters.forEach {
            if (it.enabled && it.matches(request)) {
                AppMethodBeat.o(98553)
                return true
            }
        }
        AppMethodBeat.o(98553)
        return false
    }
}
