package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.VideoTypePlugin
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.config.VideoTypeConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.VideoTypeObserver

/**
 * @Description: 影音房插件
 * @ProjectName: sona
 */
class VideoTypePluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(),VideoTypePlugin,VideoTypeObserver {
    /**
     * This plugin handles no component messages.
     */
    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {

    }

    /**
     * The config is provided to the room driver; a null config provides nothing.
     */
    override fun configure(config: VideoTypeConfig?): SonaPlugin<VideoTypeConfig, VideoTypeObserver> {
        createPluginFromConfig(config)
        return this
    }

    /**
     * VideoTypeObserver declares no callbacks, so there is nothing to deliver to it.
     */
    override fun setObserver(observer: VideoTypeObserver?) {
    }

    override fun getType(): PluginEnum {
        return PluginEnum.VIDEO_TYPE
    }

    fun createPluginFromConfig(config: VideoTypeConfig?): SonaPlugin<*, *> {
        // With a null config nothing is provided to the driver.
        config?.let {
            roomDriver.provide(it)
        }
        // Returns this delegate itself, so the caller keeps the same plugin instance after
        // configuring it.
        return this
    }

}
