package com.velvatra.sona.delegate

import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioVoiceMixConfig
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.videochat.AudioMixBuffer
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioVoiceMixPlugin
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.internal.VoiceMixEffect
import com.velvatra.sona.plugin.observer.AudioVoiceMixObserver

internal class AudioVoiceMixPluginDelegate(val driver: RoomDriver) : SonaPluginDelegate(), AudioVoiceMixPlugin, AudioVoiceMixObserver {
    override fun onVoiceMixEvent() {
        observer?.onVoiceMixEvent()
    }

    /**
     * The config is kept in the room, where the audio component reads it.
     */
    override fun configure(config: AudioVoiceMixConfig?): SonaPlugin<AudioVoiceMixConfig, AudioVoiceMixObserver> {
        config?.let { driver.provide(it) }
        return this
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        // Only received frames are handled, and other message types are ignored.
        when (msgType) {
            ComponentMessage.AUDIO_RECEIVE_FRAME -> {
                // The buffer is only valid while observers are notified
                mixBuffer = message as AudioMixBuffer
                onVoiceMixEvent()
                mixBuffer = null
            }
            else -> {

            }
        }
    }

    override fun release() {
        super.release()
        // With the observer cleared, later frames reach no one.
        observer = null
    }

    override fun getType(): PluginEnum = PluginEnum.AMIX

    var observer: AudioVoiceMixObserver? = null
        private set

    override fun setObserver(observer: AudioVoiceMixObserver?) {
        this.observer = observer
    }

    /**
     * This is non-null only during onVoiceMixEvent, so observers must read it then.
     */
    var mixBuffer: AudioMixBuffer? = null

    /**
     * The voice effect last applied; the engines in this build have no voice changer to pass it to.
     */
    var effect: VoiceMixEffect? = null

    override fun applyEffect(effect: VoiceMixEffect) {
        this.effect = effect
    }
}
