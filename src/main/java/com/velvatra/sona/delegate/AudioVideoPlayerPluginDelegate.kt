/*
 * Plugin facade for audio-video playback, reported as VPLAYER. configure passes a non-null config
 * to the RoomDriver and returns itself for chaining. playerIndex chooses which player the
 * audio-video play callbacks target.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioVideoPlayerPlugin
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioVideoPlayerConfig
import com.velvatra.sona.plugin.observer.AudioVideoPlayerObserver

internal class AudioVideoPlayerPluginDelegate(val driver: RoomDriver) : SonaPluginDelegate(), AudioVideoPlayerPlugin {


    override fun getType(): PluginEnum = PluginEnum.VPLAYER

    /**
     * With a null config the driver is left unchanged, and the same instance is still returned.
     */
    override fun configure(config: AudioVideoPlayerConfig?): SonaPlugin<AudioVideoPlayerConfig, AudioVideoPlayerObserver> {
        config?.let { driver.provide(it) }
        return this
    }

    override fun setObserver(observer: AudioVideoPlayerObserver?) {
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
    }

    /**
     * The audio-video play callbacks only read this index, never write it, and it starts at ONE.
     */
    var playerIndex = IAudioPlayer.Index.ONE
}
