/*
 * Holds screen-recording presets plus the chosen level, bitrate and frame rate as mutable
 * singleton state. findConfigByLevel maps a RecordType level to its ScreenConfig and falls back to
 * the 720P default for unknown levels.
 */
package com.velvatra.sonalive.pcprojection.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object ScreenRecordUitls {

    data class ScreenConfig(val recordScreenLevel: Int, val screenWith: Int, val screenHeight: Int, val levelName: String)

    class RecordType {
        companion object {
            const val FOLLOW_PHONE_SIZE = 0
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

    val bitrateOptions = listOf(
        2000,
        4000,
        6000,
        8000,
        20000,
        30000
    )
    var bitrate = 6000

    val frameRateOptions = listOf(
        30,
        40,
        50,
        60
    )
    var frameRate = 30

    fun findConfigByLevel(level: Int): ScreenConfig {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(level), this, false, 10883, 0)
        if (patchResult.isSupported) {
            return patchResult.result as ScreenConfig
        }
        AppMethodBeat.i(90129);
        // For example, level 1 returns the 1920x1088 preset, while level 7 matches nothing and
        // returns defaultConfig, 1280x720.
        var result = screenConfigs.firstOrNull { it.recordScreenLevel == level } ?: defaultConfig
        AppMethodBeat.o(90129);
        return result
    }


    /**
     * This list is initialized after defaultConfig, in declaration order, so its last entry is not
     * null. The FOLLOW_PHONE_SIZE entry calls SysUtils.getAlignedSize() once for each dimension
     * when the object loads.
     */
    val screenConfigs = listOf(
        ScreenConfig(
            RecordType.FOLLOW_PHONE_SIZE,
            SysUtils.getAlignedSize().first.toInt(),
            SysUtils.getAlignedSize().second.toInt(),
            "跟随手机屏幕"
        ),
        ScreenConfig(RecordType.LEVEL_1080, 1920, 1088, "1080P"),
        defaultConfig
    )
}
