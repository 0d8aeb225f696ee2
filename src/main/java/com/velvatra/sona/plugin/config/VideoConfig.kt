/*
 * Carries video stream settings with defaults for every field except retryCount, which must always
 * be given.
 */
package com.velvatra.sona.plugin.config

import com.velvatra.sona.data.StreamTypeEnum

class VideoConfig(
    var streamType: StreamTypeEnum = StreamTypeEnum.VIDEO,
    var fps: Int = 20,
    var rate: Int = 2048000,
    var sizeLevel: Int = 2,
    var sdkUserId: String = "",
    var useSameBit: Boolean = true,
    var label: String = "超清",
    var retryCount: Int,
    var isFrontCamera: Boolean = true
) : PluginConfig() {

    /**
     * Every branch, including else, returns 720*1080, so the label does not change the result.
     */
    val resolution: String
        get() = when (label) {
            "超清" -> "720*1080"
            "蓝光" -> "720*1080"
            else -> "720*1080"
        }

    companion object
}
