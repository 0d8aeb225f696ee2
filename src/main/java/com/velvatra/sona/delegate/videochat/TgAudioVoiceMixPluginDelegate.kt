/*
 * Bridges the TG_AMIX voice mix plugin to the room. configure stores a non-null config in the room
 * driver, dispatchMessage turns each AUDIO_RECEIVE_FRAME message into an onVoiceMixEvent for the
 * observer, and release drops that observer.
 */
package com.velvatra.sona.delegate.videochat

import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioVoiceMixConfig
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.videochat.AudioMixBuffer
import com.velvatra.sona.delegate.SonaPluginDelegate
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.TgAudioVoiceMixPlugin
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioVoiceMixObserver

class TgAudioVoiceMixPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(),
    TgAudioVoiceMixPlugin, AudioVoiceMixObserver {
    override fun getType(): PluginEnum {
        return PluginEnum.TG_AMIX;
    }

    var observer: AudioVoiceMixObserver? = null
        private set

    override fun setObserver(observer: AudioVoiceMixObserver?) {
        this.observer = observer
    }
    /**
     * Holds the received frame only while onVoiceMixEvent runs and is null the rest of the time,
     * so it is meaningful only from inside that callback.
     */
    var mixBuffer: AudioMixBuffer? = null

    /**
     * The config is kept in the room, where the audio component reads it.
     */
    override fun configure(config: AudioVoiceMixConfig?): SonaPlugin<AudioVoiceMixConfig, AudioVoiceMixObserver> {
        config?.let { roomDriver.provide(it) }
        // Returns this so calls can be chained; a null config leaves any stored config untouched.
        return this
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(92435);
        when (msgType) {
            // Only this message type is handled; every other type falls through to the empty else
            // branch.
            ComponentMessage.AUDIO_RECEIVE_FRAME -> {
                mixBuffer = message as AudioMixBuffer
                onVoiceMixEvent();
                mixBuffer = null
            }
            else -> {
            }
        }
        AppMethodBeat.o(92435);
    }

    override fun onVoiceMixEvent() {
        AppMethodBeat.i(92450);
        observer?.onVoiceMixEvent()
        AppMethodBeat.o(92450);
    }

    /**
     * 释放
     */
    override fun release() {
        AppMethodBeat.i(92453);
        super.release()
        // After release, frames that are still dispatched reach no observer, because observer is
        // cleared here.
        observer = null
        AppMethodBeat.o(92453);
    }
}
