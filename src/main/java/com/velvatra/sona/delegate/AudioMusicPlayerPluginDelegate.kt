/*
 * Exposes music playback as a room plugin. play needs an audio component and asks AutoAudioManager
 * to make sure the stream is being pushed. Only in that request's onSuccess does it add the MUSIC
 * scene and start the audio component's music player. dispatchMessage turns AUDIO_SEI messages
 * into onMusicSideInfo calls on the observer and ignores other types. configure hands a non-null
 * config to roomDriver.provide and returns this.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.delegate.helper.AutoAudioManager
import com.velvatra.sona.delegate.helper.AutoScene
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioMusicPlayerPlugin
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioMusicPlayerObserver
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioMusicPlayerConfig

class AudioMusicPlayerPluginDelegate(val roomDriver: RoomDriver) :
    SonaPluginDelegate(), AudioMusicPlayerPlugin {

    private var observer: AudioMusicPlayerObserver? = null
    private var playIndex: IAudioPlayer.Index = IAudioPlayer.Index.NONE

    init {
        AppMethodBeat.i(91299);
        AppMethodBeat.o(91299);
    }

    override fun getType(): PluginEnum {
        return PluginEnum.AUDIO_MUSIC_PLAYER;
    }

    override fun configure(config: AudioMusicPlayerConfig?): SonaPlugin<AudioMusicPlayerConfig, AudioMusicPlayerObserver> {
        config?.let { roomDriver.provide(it) }
        return this
    }

    override fun setObserver(observer: AudioMusicPlayerObserver?) {
        this.observer = observer
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(91297);
        when (msgType) {
            ComponentMessage.AUDIO_SEI -> {
                // The cast runs only when an observer is set, because the safe call skips
                // evaluating its argument; then message must be an AudioConfig.MediaSideInfo, or
                // the hard cast throws, including for null.
                observer?.onMusicSideInfo(message as AudioConfig.MediaSideInfo)
            }
            else -> {}
        }
        AppMethodBeat.o(91297);
    }

    override fun play(musicId: String, playToken: String, bitrateDefinition: String) {
        AppMethodBeat.i(91258);
        // Without an audio component, or if acquire returns no AutoAudioManager, play does nothing
        // and no callback is made.
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.acquire(AutoAudioManager::class.java)?.pushStreamWhenPushing(object :
                ComponentCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(91251);
                    // Reached only after the push request succeeds, so this path starts music only
                    // once the stream push is in place; the MUSIC scene is added before the player
                    // is told to play.
                    roomDriver.acquire(AutoAudioManager::class.java)?.addScene(AutoScene.MUSIC)
                    roomDriver.audioComponent()?.audioMusicPlayer?.play(musicId, playToken, bitrateDefinition)
                    AppMethodBeat.o(91251);
                }

                // On failure the request is dropped: no scene is added, nothing plays, and the
                // observer is not told.
                override fun onFailure(code: Int, reason: String?) {}
            })
        }
        AppMethodBeat.o(91258);
    }

}
