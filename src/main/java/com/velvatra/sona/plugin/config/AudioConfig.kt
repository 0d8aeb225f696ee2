/*
 * Audio settings that AudioPluginDelegate.configure puts into the room provider; @JvmField exposes
 * them to Java as plain fields.
 */
package com.velvatra.sona.plugin.config

/**
 * 音频插件配置：是否回调音量，以及音量回调的间隔（毫秒）
 */
class AudioConfig(
    @JvmField var soundLevelEnabled: Boolean = false,
    @JvmField var soundLevelInterval: Int = 0
) : PluginConfig() {

    /**
     * The same value as a Long, unconverted: 500 stays 500.
     */
    val soundLevelMonitorCycle: Long
        get() = soundLevelInterval.toLong()

    /**
     * 流里带的媒体次要信息（SEI）
     */
    class MediaSideInfo {
        @JvmField var type: Int = 0
        @JvmField var content: String? = null
        @JvmField var streamId: String? = null
    }
}
