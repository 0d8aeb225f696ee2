package com.velvatra.capture.screen

import android.media.MediaCodecInfo

/**
 * Input colour formats of XYZLiveVideoEncoder: SURFACE takes frames drawn into its inputSurface.
 */
object XYZLiveFormatVideoEncoder {
    const val SURFACE = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
}
