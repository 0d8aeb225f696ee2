/*
 * Reports whether some H.264 ("video/avc") encoder lists COLOR_FormatSurface among its color
 * formats, by scanning MediaCodecList. It returns true at the first match, and false when nothing
 * matches or an exception escapes the scan. A supported PatchDispatcher result replaces the check.
 */
package com.velvatra.sonalive.pcprojection.utils

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class H264CheckTool {

    companion object {

        /**
         * 硬件编码支持的编码格式
         */
        private val supportedColorFormats = listOf(
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )

        /**
         * 判断当前机型是否支持硬件编码H264
         */
        fun hasH264Encoder(): Boolean {
            var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), H264CheckTool, false, 10875, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(90019);
            try {
                for (i in 0 until MediaCodecList.getCodecCount()) {
                    // A codec whose info lookup throws IllegalArgumentException is skipped, and
                    // the scan goes on.
                    var codecInfo = try {
                        MediaCodecList.getCodecInfoAt(i)
                    } catch (e: IllegalArgumentException) {
                        null
                    } ?: continue
                    if (!codecInfo.isEncoder)
                        continue
                    for (type in codecInfo.supportedTypes.orEmpty()) {
                        if (type == "video/avc") {
                            // If capabilities or colorFormats is null, or has no overlap with
                            // supportedColorFormats, intersect is null or empty and the search
                            // moves on.
                            val intersect =
                                codecInfo.getCapabilitiesForType(
                                    "video/avc"
                                )?.colorFormats?.intersect(supportedColorFormats)
                            if (!intersect.isNullOrEmpty()) {
                                AppMethodBeat.o(90019);
                                return true
                            }
                        }
                        continue
                    }
                    continue
                }
            } catch (e: Exception) {
                AppMethodBeat.o(90019);
                return false
            }
            AppMethodBeat.o(90019);
            return false
        }


    }
}
