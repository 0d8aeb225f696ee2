/*
 * Adapts a config chosen in advance to the Setter interface, so a consumer that stores through a
 * setter receives that config.
 */
package com.velvatra.sona.delegate

import com.velvatra.pattern.Setter
import com.velvatra.sona.plugin.config.VideoPlayerConfig

/**
 * 忽略传入的配置，始终返回持有的配置
 */
internal class VideoPlayerConfigSetter<T> : Setter<VideoPlayerConfig> {

    /**
     * While this is unset, set returns null whatever value it is given.
     */
    var config: VideoPlayerConfig? = null

    fun resolveConfig(config: VideoPlayerConfig?): VideoPlayerConfig? {
        return this.config
    }

    override fun set(value: VideoPlayerConfig?): VideoPlayerConfig? {
        return resolveConfig(value)
    }

}
