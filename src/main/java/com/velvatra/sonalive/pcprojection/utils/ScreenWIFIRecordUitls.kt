/*
 * Keeps a separate preset set with its own ScreenConfig type, only the 1080P and 720P levels, a
 * seven-step bitrate list with a default of 4000, and frame rate options. Lookup by level falls
 * back to the 720P default.
 */
package com.velvatra.sonalive.pcprojection.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object ScreenWIFIRecordUitls {
    data class ScreenConfig(val recordScreenLevel: Int, val screenWith: Int, val screenHeight: Int, val levelName: String)

    class RecordType {
        companion object {
            const val LEVEL_1080 = 1
            const val LEVEL_720 = 2
        }
    }

    val defaultConfig: ScreenConfig = ScreenConfig(
        RecordType.LEVEL_720,
        1280,
        720,
        "720P"
    )

    var selectedLevel = RecordType.LEVEL_720

    /**
     * defaultConfig is declared above this list, so it is already initialized when the list
     * references it.
     */
    val screenConfigs = listOf(
        ScreenConfig(RecordType.LEVEL_1080, 1920, 1088, "1080P"),
        defaultConfig
    )

    val bitrateOptions = listOf(
        2000,
        3000,
        4000,
        5000,
        6000,
        8000,
        10000
    )
    var bitrate = 4000

    val frameRateOptions = listOf(
        30,
        40,
        50,
        60
    )
    var frameRate = 30

    fun findConfigByLevel(level: Int): ScreenConfig {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(level), this, false, 10887, 0)
        if (patchResult.isSupported) {
            return patchResult.result as ScreenConfig
        }
        AppMethodBeat.i(90194);
        // No entry here has level 0, so FOLLOW_PHONE_SIZE-style input finds no match and yields
        // defaultConfig.
        var result = screenConfigs.firstOrNull { it.recordScreenLevel == level } ?: defaultConfig
        AppMethodBeat.o(90194);
        return result
    }

}
