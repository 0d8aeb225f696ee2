/*
 * Maps a frame width and height to a bitrate value from fixed resolution tiers, unless the patch
 * dispatcher supplies a result first.
 */
package com.velvatra.android.h5container.plugin.video.videoprocessor

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.math.max

object CompressHelper {

    fun calculateBitrate(width: Int, height: Int): Int {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(width, height),
            this,
            false,
            14257,
            0
        )

        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as Int
        }

        AppMethodBeat.i(64554)
        // Bitrate tier chosen by resolution
        var quality = when {
            // Both sides must fit a tier, so 1920x480 fails the first two (1920 > 1280) and gets
            // 5120000.
            width <= 640 && height <= 480 -> 1024000

            width <= 1280 && height <= 720 -> 2560000

            width <= 1920 && height <= 1080 -> 5120000

            width <= 3840 && height <= 2160 -> 15360000

            else -> 20480000

        }
        quality = max(quality, 1024000)
        AppMethodBeat.o(64554)
        return quality
    }
}
