/*
 * Maps a share-method code to a shareType number and wraps it as a one-entry parameter map.
 * buildShareParams consults PatchDispatcher first; trShareType is a plain lookup with no dispatch.
 */
package com.ixrovio.live.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class TransUtils {
    companion object {
        fun buildShareParams(way: Int): Map<String, Int> {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(way), this, false, 7512, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Map<String, Int>
            }
            AppMethodBeat.i(103793)
            // For example, way 5 gives {"shareType": 7}.
            val shareTypeParam = mapOf("shareType" to trShareType(way))
            AppMethodBeat.o(103793)
            return shareTypeParam
        }

        /**
         * 分享方式转换为 shareType 取值，未知方式为 0
         */
        fun trShareType(way: Int): Int {
            // Codes 1–4 map to 2–5, and 5 maps to 7. No code produces 6.
            val type: Int = when (way) {
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 7
                else -> 0
            }
            return type
        }
    }
}
