/*
 * Bridges audio player plugin calls to the room's audio component and copies player state into a
 * shared AudioDataTracker, so that playback can be rebuilt when the audio component changes. Most
 * control calls check roomDriver.hasComponent(AUDIO), forward to audioComponent()?.audioPlayer,
 * then record the status, volume, URL or pattern in the tracker's Player. Play calls go through
 * AutoAudioManager.pushStreamWhenPushing and do their work only in its success callback.
 * dispatchMessage saves the position on AUDIO_CHANGE_START and replays the recorded state on
 * AUDIO_CHANGE_END.
 */
package com.velvatra.sona.delegate

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.audio.IAudioPlayerCallback
import com.velvatra.sona.delegate.helper.AutoAudioManager
import com.velvatra.sona.delegate.internal.AudioDataTracker
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioPlayerPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioPlayerObserver

/**
 * The roomDriver is the single source of the audio component, the AutoAudioManager and the
 * AudioDataTracker. Each of these is looked up again on every call rather than cached, so a
 * component swap is picked up without rewiring this delegate.
 */
class AudioPlayerPluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(), AudioPlayerPlugin{
    /**
     * The base release runs first. The tracker's observer is then cleared, so a later
     * AUDIO_CHANGE_END no longer re-registers this plugin's observer on a new component.
     */
    override fun release() {
        AppMethodBeat.i(91581);
        super.release()
        roomDriver.acquire(AudioDataTracker::class.java)?.apply {
            player?.observer = null
        }

        AppMethodBeat.o(91581);
    }
    override fun getType(): PluginEnum {
        return PluginEnum.APLAYER
    }

    /**
     * A null config is ignored. A non-null one is handed to the driver. The method returns this so
     * calls can be chained.
     */
    override fun configure(config: AudioPlayerConfig?): SonaPlugin<AudioPlayerConfig, AudioPlayerObserver> {
        config?.let { roomDriver.provide(it) }
        return this
    }

    /**
     * 播放列表中当前播放的下标
     */
    private var position = -1

    /**
     * Whether the last started track was started as a loop
     */
    private var looping = false

    /**
     * Only stores the value in the field. No call in this class forwards it to the audio player.
     */
    override fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Unlike the play calls, resume goes straight to the player without AutoAudioManager. The
     * tracker status becomes PLAY only if a Player record already exists.
     */
    override fun resume() {
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.audioComponent()?.audioPlayer?.resume()
            roomDriver.acquire(AudioDataTracker::class.java)?.apply {
                this.player?.status = IAudioPlayer.Status.PLAY
            }
        }
    }

    override fun stop() {
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.audioComponent()?.audioPlayer?.stop()
            // IDLE is recorded so a component change does not replay a stopped track.
            roomDriver.acquire(AudioDataTracker::class.java)?.apply {
                this.player?.status = IAudioPlayer.Status.IDLE
            }
        }
    }

    /**
     * This does not check hasComponent. When the component or its player is null, it reports IDLE.
     */
    override fun getStatus(): IAudioPlayer.Status {
        return roomDriver.audioComponent()?.audioPlayer?.getStatus() ?: IAudioPlayer.Status.IDLE
    }

    /**
     * Returns 0 when no audio player is reachable.
     */
    override fun getDuration(): Long {
        return roomDriver.audioComponent()?.audioPlayer?.getDuration() ?: 0L
    }

    /**
     * Recording PAUSE matters because the AUDIO_CHANGE_END replay calls pause() again for that
     * status.
     */
    override fun pause() {
        AppMethodBeat.i(91532);
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.audioComponent()?.audioPlayer?.pause()
            roomDriver.acquire(AudioDataTracker::class.java)?.apply {
                this.player?.status = IAudioPlayer.Status.PAUSE
            }
        }
        AppMethodBeat.o(91532);
    }

    /**
     * The seek target is not recorded in the tracker. The position used for replay is captured
     * only by AUDIO_CHANGE_START.
     */
    override fun seek(position: Long) {
        AppMethodBeat.i(91536);
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.audioComponent()?.audioPlayer?.seek(position)
        }
        AppMethodBeat.o(91536);
    }

    /**
     * The volume is kept in the tracker Player's index field. For example, setVolume(80) stores
     * index 80, and a later replay calls setVolume(80). Replay treats -1 as no volume recorded.
     */
    override fun setVolume(volume: Int) {
        AppMethodBeat.i(91538);
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.audioComponent()?.audioPlayer?.setVolume(volume)
            roomDriver.acquire(AudioDataTracker::class.java)?.apply {
                this.player?.index = volume
            }
        }
        AppMethodBeat.o(91538);
    }

    /**
     * Always throws IllegalStateException. Capture is not offered through this plugin.
     */
    override fun enableCapture(capture: Boolean) {
        AppMethodBeat.i(91554);
        val e = IllegalStateException("不支持此接口")
        AppMethodBeat.o(91554);
        throw e
    }

    /**
     * The view is passed through without being recorded, so it is not restored after a component
     * change.
     */
    override fun setView(view: View?) {
        AppMethodBeat.i(91553);
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.audioComponent()?.audioPlayer?.setView(view)
        }
        AppMethodBeat.o(91553);
    }

    /**
     * The observer is wrapped in a new IAudioPlayerCallback that forwards every player event to
     * it. With a null observer, the events are dropped. The observer is also kept in the tracker
     * for replay and for play failures.
     */
    override fun setObserver(observer: AudioPlayerObserver?) {
        AppMethodBeat.i(91513);
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            // The wrapper captures this observer. Changing the tracker's observer later does not
            // change which object receives these events.
            roomDriver.audioComponent()?.audioPlayer?.setPlayerCallback(object : IAudioPlayerCallback {
                override fun onPrepared() {
                    AppMethodBeat.i(91459);
                    observer?.onPrepared()
                    AppMethodBeat.o(91459);
                }

                override fun onBuffering() {
                    AppMethodBeat.i(91461);
                    observer?.onBuffering()
                    AppMethodBeat.o(91461);
                }

                override fun onProgress(process: Long) {
                    AppMethodBeat.i(91457);
                    observer?.onProgress(process)
                    AppMethodBeat.o(91457);
                }

                override fun onPause() {
                    AppMethodBeat.i(91441);
                    observer?.onPause()
                    AppMethodBeat.o(91441);
                }

                override fun onComplete() {
                    AppMethodBeat.i(91451);
                    observer?.onComplete()
                    AppMethodBeat.o(91451);
                }

                override fun onError(code: Int) {
                    AppMethodBeat.i(91449);
                    observer?.onError(code)
                    AppMethodBeat.o(91449);
                }

                override fun onResume() {
                    AppMethodBeat.i(91444);
                    observer?.onResume()
                    AppMethodBeat.o(91444);
                }

                override fun onStart() {
                    AppMethodBeat.i(91438);
                    observer?.onStart()
                    AppMethodBeat.o(91438);
                }

                override fun onStop() {
                    AppMethodBeat.i(91447);
                    observer?.onStop()
                    AppMethodBeat.o(91447);
                }

            })
            // A Player record is created on first use. Later play calls and dispatchMessage rely
            // on it holding the observer.
            roomDriver.acquire(AudioDataTracker::class.java)?.apply {
                if(this.player == null)
                this.player = this.Player()
                this.player!!.observer = observer
            }
        }
        AppMethodBeat.o(91513);
    }

    /**
     * Always throws IllegalStateException. Callers must use setObserver, which builds the player
     * callback itself.
     */
    override fun setPlayerCallback(callback: IAudioPlayerCallback?) {
        AppMethodBeat.i(91551);
        val e = IllegalStateException("不支持此接口")
        AppMethodBeat.o(91551);
        throw e
    }

    /**
     * Playback happens only when pushStreamWhenPushing reports success. If no AutoAudioManager is
     * registered, the call does nothing and reports no error.
     */
    override fun play(url: String, pattern: IAudioPlayer.PlayPattern) {
        AppMethodBeat.i(91520);

        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val autoManager = roomDriver.acquire(AutoAudioManager::class.java)
            autoManager?.pushStreamWhenPushing(object : ComponentCallback {
                // The pattern is passed to AutoAudioManager before the player starts. The URL,
                // pattern and PLAY status are then recorded for replay, and looping is cleared.
                override fun onSuccess() {
                    AppMethodBeat.i(91467);
                    roomDriver.acquire(AutoAudioManager::class.java)
                        ?.updatePlayPattern(IAudioPlayer.Index.NONE, pattern)
                    roomDriver.audioComponent()?.audioPlayer?.play(url, pattern)
                    roomDriver.acquire(AudioDataTracker::class.java)?.apply {
                        if (this.player == null)
                            this.player = this.Player()
                        this.player?.streamUrl =
                            url
                        this.player?.playPattern =
                            pattern
                        this.player?.status = IAudioPlayer.Status.PLAY
                    }
                    looping = false
                    AppMethodBeat.o(91467);
                }

                // The error code reaches the observer only if setObserver stored one in the
                // tracker. The recorded status stays unchanged.
                override fun onFailure(code: Int, msg: String?) {
                    roomDriver.acquire(AudioDataTracker::class.java)?.player?.observer?.onError(code)
                }
            })

        }
        AppMethodBeat.o(91520);
    }

    /**
     * Same flow as play, but the player loops. On success it sets looping so that a replay
     * restarts with playLoop.
     */
    override fun playLoop(url: String, pattern: IAudioPlayer.PlayPattern) {
        AppMethodBeat.i(91524);
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val autoManager = roomDriver.acquire(AutoAudioManager::class.java)
            autoManager?.pushStreamWhenPushing(object : ComponentCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(91479);
                    roomDriver.acquire(AutoAudioManager::class.java)
                        ?.updatePlayPattern(IAudioPlayer.Index.NONE, pattern)
                    roomDriver.audioComponent()?.audioPlayer?.playLoop(url, pattern)
                    roomDriver.acquire(AudioDataTracker::class.java)?.apply {
                        if (this.player == null)
                            this.player = this.Player()
                        this.player?.streamUrl =
                            url
                        this.player?.playPattern =
                            pattern
                        this.player?.status = IAudioPlayer.Status.PLAY
                    }
                    looping = true
                    AppMethodBeat.o(91479);
                }

                // Failures are reported exactly as in play.
                override fun onFailure(code: Int, msg: String?) {
                    roomDriver.acquire(AudioDataTracker::class.java)?.player?.observer?.onError(code)
                }
            })
        }
        AppMethodBeat.o(91524);
    }

    /**
     * The start position goes to the player but is not stored in the tracker. A replay therefore
     * restarts from the beginning unless AUDIO_CHANGE_START saved a timestamp.
     */
    override fun playFrom(url: String, position: Long, pattern: IAudioPlayer.PlayPattern) {
        AppMethodBeat.i(91522);
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val autoManager = roomDriver.acquire(AutoAudioManager::class.java)
            autoManager?.pushStreamWhenPushing(object : ComponentCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(91473);
                    roomDriver.acquire(AutoAudioManager::class.java)
                        ?.updatePlayPattern(IAudioPlayer.Index.NONE, pattern)
                    roomDriver.audioComponent()?.audioPlayer?.playFrom(url, position, pattern)
                    roomDriver.acquire(AudioDataTracker::class.java)?.apply {
                        if (this.player == null)
                            this.player = this.Player()
                        this.player?.streamUrl =
                            url
                        this.player?.playPattern =
                            pattern
                        this.player?.status = IAudioPlayer.Status.PLAY
                    }
                    looping = false
                    AppMethodBeat.o(91473);
                }

                // Failures are reported exactly as in play.
                override fun onFailure(code: Int, msg: String?) {
                    roomDriver.acquire(AudioDataTracker::class.java)?.player?.observer?.onError(code)
                }
            })
        }
        AppMethodBeat.o(91522);
    }

    /**
     * Combines playFrom and playLoop. On success it sets looping to true.
     */
    override fun playLoopFrom(url: String, position: Long, pattern: IAudioPlayer.PlayPattern) {
        AppMethodBeat.i(91527);
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val autoManager = roomDriver.acquire(AutoAudioManager::class.java)
            autoManager?.pushStreamWhenPushing(object : ComponentCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(91483);
                    roomDriver.acquire(AutoAudioManager::class.java)
                        ?.updatePlayPattern(IAudioPlayer.Index.NONE, pattern)
                    roomDriver.audioComponent()?.audioPlayer?.playLoopFrom(url, position, pattern)
                    roomDriver.acquire(AudioDataTracker::class.java)?.apply {
                        if (this.player == null)
                            this.player = this.Player()
                        this.player?.streamUrl =
                            url
                        this.player?.playPattern =
                            pattern
                        this.player?.status = IAudioPlayer.Status.PLAY
                    }
                    looping = true
                    AppMethodBeat.o(91483);
                }

                // Failures are reported exactly as in play.
                override fun onFailure(code: Int, msg: String?) {
                    roomDriver.acquire(AudioDataTracker::class.java)?.player?.observer?.onError(code)
                }
            })
        }
        AppMethodBeat.o(91527);
    }

    /**
     * Returns 0 when the audio component is missing or has no player.
     */
    override fun getCurrentPosition(): Long {
        AppMethodBeat.i(91542);
        var pos = 0L
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            pos = roomDriver.audioComponent()?.audioPlayer?.getCurrentPosition() ?: 0L
        }
        AppMethodBeat.o(91542);
        return pos
    }

    /**
     * The AUDIO_CHANGE_START and AUDIO_CHANGE_END messages form a pair. The position saved by the
     * first is consumed by the second's seek. Any other message type is ignored.
     */
    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(91568);
        when(msgType){
            ComponentMessage.AUDIO_CHANGE_START->{
                // The position is saved only when a Player record exists. For example, a position
                // of 42000 here leads to seek(42000) after AUDIO_CHANGE_END. A value of 0 is also
                // seeked to, because only -1 is skipped.
                roomDriver.acquire(AudioDataTracker::class.java)?.player?.timestamp = getCurrentPosition()
            }
            ComponentMessage.AUDIO_CHANGE_END->{
                // replay the recorded player state on the new audio component
                val audio =  message as AudioDataTracker
                val player = audio.player
                // A stopped or never-started player is not replayed. stop() records IDLE for
                // exactly this reason.
                if (player != null && player.status != IAudioPlayer.Status.IDLE) {
                    player.observer?.let {
                        // The observer is registered again on the new component before playback
                        // restarts, so start events reach it.
                        setObserver(it)
                    }
                    // Without a recorded URL nothing is replayed, so the recorded pause, volume
                    // and position are dropped too. Playback restarts through play(), or playLoop()
                    // for a looped track, and the saved position is restored by seek afterwards.
                    player.streamUrl?.run {
                        // The looping field belongs to this delegate, not to the tracker. It
                        // reflects the last successful play call.
                        if (looping) playLoop(this, player.playPattern) else play(this, player.playPattern)
                        // These steps run as soon as play() or playLoop() returns. Whether they
                        // act on the new playback depends on when pushStreamWhenPushing calls
                        // onSuccess.
                        if (player.status == IAudioPlayer.Status.PAUSE)
                            pause()
                        if (player.index != -1)
                            setVolume(player.index)
                        if (player.timestamp != -1L)
                            seek(player.timestamp)
                    }
                }

            }
            else -> {
            }
        }
        AppMethodBeat.o(91568);
    }
}
