/*
 * Plugin facade for the audio player. configure hands a non-null config to the RoomDriver and
 * returns the same instance for chaining. playerIndex is the state the audio play callbacks write
 * on success.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioPlayerPluginV2
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioPlayerConfig
import com.velvatra.sona.plugin.observer.AudioPlayerObserver

internal class AudioPlayerPluginDelegateV2(val driver: RoomDriver) : SonaPluginDelegate(), AudioPlayerPluginV2 {
    override fun getType(): PluginEnum = PluginEnum.APLAYER_V2

    /**
     * A null config leaves the driver untouched; either way this instance is returned.
     */
    override fun configure(config: AudioPlayerConfig?): SonaPlugin<AudioPlayerConfig, AudioPlayerObserver> {
        config?.let { driver.provide(it) }
        return this
    }

    override fun setObserver(observer: AudioPlayerObserver?) {
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
    }

    /**
     * Starts at ONE, so an index is available before any play callback has succeeded.
     */
    var playerIndex = IAudioPlayer.Index.ONE
}
