/*
 * Connects the noise-suppression plugin interface to a RoomDriver. Configuration goes straight to
 * the driver, while observers and incoming messages are accepted but cause no action.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioNoiseSuppressionPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioNoiseSuppressionConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioNoiseSuppressionObserver

internal class AudioNoiseSuppressionPluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(),
    AudioNoiseSuppressionPlugin {

    override fun getType(): PluginEnum = PluginEnum.TF_NOISE_SUPPRESSION

    override fun configure(config: AudioNoiseSuppressionConfig?): SonaPlugin<AudioNoiseSuppressionConfig, AudioNoiseSuppressionObserver> {
        // A null config skips the provide call entirely. Returning this lets callers chain
        // configure with other plugin calls.
        config?.let { roomDriver.provide(it) }
        return this
    }

    /**
     * AudioNoiseSuppressionObserver declares no callbacks, so there is nothing to deliver to it.
     */
    override fun setObserver(observer: AudioNoiseSuppressionObserver?) {
    }

    /**
     * Received audio frames have their own branch, but it is empty like the else branch, so no
     * message type has any effect here.
     */
    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        when (msgType) {
            ComponentMessage.AUDIO_RECEIVE_FRAME -> {
                //此处不做处理
            }
            else -> {
            }
        }

    }

}
