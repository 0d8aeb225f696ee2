/*
 * Decides, from remote config, whether the device API level is above the threshold used to choose
 * the photo picker. apiLevel reads the threshold through getConfigInt, isAboveApiLevel compares
 * Build.VERSION.SDK_INT with it, and isAtMostApiLevel negates that. Each returns PatchDispatcher's
 * result when it reports isSupported.
 */
package com.velvatra.permission.common

import android.os.Build

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService

internal object PhotoPickerRouteConfig {
    private const val KEY_API_LEVEL = "photo_picker_api_level"

    private const val DEFAULT_API_LEVEL = 35

    fun isAtMostApiLevel(): Boolean {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>() as Array<Any?>, this, false, 17771, 1).apply { if (isSupported) return result as Boolean }
        AppMethodBeat.i(2118)
        // With no config value the threshold is 35, so API 34 or 35 gives true and API 36 gives
        // false.
        var result = !isAboveApiLevel
        AppMethodBeat.o(2118)
        return result
    }

    val isAboveApiLevel: Boolean
        get() {
            PatchDispatcher.dispatch(arrayOf<kotlin.Any?>() as Array<Any?>,this,false,17771,0).apply {if (isSupported) return result as kotlin.Boolean}
            AppMethodBeat.i(2116)
            var result = Build.VERSION.SDK_INT > apiLevel
            AppMethodBeat.o(2116)
            return result
        }

    val apiLevel: Int
        get() {
            PatchDispatcher.dispatch(arrayOf<kotlin.Any?>() as Array<Any?>, this, false, 17771, 2).apply { if (isSupported) return result as Int }
            AppMethodBeat.i(2121)
            // A negative config value is raised to 0; for example, -5 becomes 0, so every device
            // counts as above it.
            var result = getConfigInt(KEY_API_LEVEL, DEFAULT_API_LEVEL).coerceIn(0, Int.MAX_VALUE)
            AppMethodBeat.o(2121)
            return result
        }

    fun getConfigInt(key: String, def: Int): Int {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(key,def) as Array<Any?>, this, false, 17771, 3).apply { if (isSupported) return result as Int }
        AppMethodBeat.i(2123)
        var result = def
        try {
            // Any throwable leaves result at def. This includes the NullPointerException from !!
            // when ConfigService.getInstance() returns null.
            result = ConfigService.getInstance()?.getInt(key, def)!!
        }
        catch (ignore: Throwable) {
        }
        AppMethodBeat.o(2123)
        return result
    }
}
