/*
 * Provides music playback by id and index as a room plugin. play checks for an audio component,
 * asks AutoAudioManager to ensure the stream is pushed, and only on success adds the MUSIC scene
 * and calls play on audioMusicPlayerV2. dispatchMessage maps AUDIO_SEI to onMusicSideInfo and
 * AUDIO_CHANGE_END to onMusicEvent on the observer and ignores other types. configure passes a
 * non-null config to roomDriver.provide and returns this for chaining.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.delegate.helper.AutoAudioManager
import com.velvatra.sona.delegate.helper.AutoScene
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioMusicPlayerPluginV2
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioMusicPlayerObserver
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioMusicPlayerConfig

class AudioMusicPlayerPluginDelegateV2(val roomDriver: RoomDriver) :
    SonaPluginDelegate(), AudioMusicPlayerPluginV2 {
    private var observer: AudioMusicPlayerObserver? = null

    init {
        AppMethodBeat.i(91381);
        AppMethodBeat.o(91381);
    }

    override fun getType(): PluginEnum {
        return PluginEnum.AUDIO_MUSIC_PLAYER_V2;
    }

    override fun configure(config: AudioMusicPlayerConfig?): SonaPlugin<AudioMusicPlayerConfig, AudioMusicPlayerObserver> {
        config?.let { roomDriver.provide(it) }
        return this
    }

    override fun setObserver(observer: AudioMusicPlayerObserver?) {
        this.observer = observer
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(91378);
        when (msgType) {
            ComponentMessage.AUDIO_SEI -> {
                // Evaluated only when an observer exists; message must then be an
                // AudioConfig.MediaSideInfo, otherwise the hard cast throws.
                observer?.onMusicSideInfo(message as AudioConfig.MediaSideInfo)
            }
            ComponentMessage.AUDIO_CHANGE_END -> {
                // Carries no payload; any message that arrives with this type is ignored.
                observer?.onMusicEvent()
            }
            else -> {}
        }
        AppMethodBeat.o(91378);
    }

    override fun play(musicId: String, index: Int) {
        AppMethodBeat.i(91334);
        // If the audio component or the AutoAudioManager is missing, the call returns without
        // playing or reporting anything.
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.acquire(AutoAudioManager::class.java)?.pushStreamWhenPushing(object :
                ComponentCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(91328);
                    roomDriver.acquire(AutoAudioManager::class.java)?.addScene(AutoScene.MUSIC)
                    // Runs only after the push succeeds, with the MUSIC scene added first; musicId
                    // and index are passed to the player unchanged.
                    roomDriver.audioComponent()?.audioMusicPlayerV2?.play(musicId, index)
                    AppMethodBeat.o(91328);
                }

                // A failed push ends the request silently: no scene is added, nothing plays, and
                // the observer gets no callback.
                override fun onFailure(code: Int, reason: String?) {}
            })
        }
        AppMethodBeat.o(91334);
    }
}
