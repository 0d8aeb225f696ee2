/*
 * Reports whether a collection holds no elements and treats null the same as empty, unless
 * PatchDispatcher supplies the Boolean answer first.
 */
package com.ixrovio.basemoments.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object EmptyUtil {
    fun isEmpty(collection: MutableCollection<*>?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(collection), this, false, 10234, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(20899)
        // Starts true so that both null and empty collections end up returning true.
        var isEmpty = true
        if (collection != null && !collection.isEmpty()) {
            isEmpty = false
        }
        AppMethodBeat.o(20899)
        return isEmpty
    }
}
