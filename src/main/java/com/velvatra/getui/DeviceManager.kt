/*
 * Maps a push token prefix to an integer device type. Null or empty input gives 0, a prefix
 * without a trailing underscore is retried with one appended, and an unknown prefix gives 0.
 */
package com.velvatra.getui

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object DeviceManager {
    fun getDeviceType(prefix: String?): Int {
        val patchInfo = PatchDispatcher.dispatch(arrayOf(prefix), this, false, 16186, 0)
        if (patchInfo.isSupported) {
            return patchInfo.result as Int
        }
        AppMethodBeat.i(30443);
        if (prefix.isNullOrEmpty()) {
            AppMethodBeat.o(30443);
            return 0
        }
        // For example "XM" recurses as "XM_" and returns 2. The nested call runs its own dispatch
        // and trace pair, so this frame closes only its own id.
        if (!prefix.endsWith("_")) {
            val value = getDeviceType("${prefix}_")
            AppMethodBeat.o(30443);
            return value
        }

        // 厂商前缀对应的设备类型，未知前缀返回 0
        val value = when (prefix) {
            "HW_" -> 3
            "XM_" -> 2
            "MZ_" -> 1
            "OP_" -> 4
            "VV_" -> 5
            "HO_" -> 6
            else -> 0
        }
        AppMethodBeat.o(30443);
        return value
    }
}
