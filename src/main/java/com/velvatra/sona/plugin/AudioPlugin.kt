/*
 * Declares the audio plugin calls, each taking a nullable callback; AudioPluginDelegate implements
 * them over the room's audio component.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.observer.AudioPluginObserver

/**
 * 音频插件：推流（上麦说话）、拉流（收听）与闭麦
 */
interface AudioPlugin : SonaPlugin<AudioConfig, AudioPluginObserver> {

    fun startPublish(callback: PluginCallback?)

    fun stopPublish(callback: PluginCallback?)

    fun startListen(callback: PluginCallback?)

    fun stopListen(callback: PluginCallback?)

    fun muteMic(mute: Boolean, callback: PluginCallback?)
}
