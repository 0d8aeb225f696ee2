/*
 * Returns true for a null or empty collection; when PatchDispatcher reports isSupported its result
 * is returned instead, and the paired AppMethodBeat calls bracket the check.
 */
package com.ixrovio.lego.video

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object EmptyUtil {

    fun isNullOrEmpty(collection: Collection<*>?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(collection), this, false, 12433, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(46500)
        val isEmpty = collection == null || collection.isEmpty()
        AppMethodBeat.o(46500)
        return isEmpty
    }
}
