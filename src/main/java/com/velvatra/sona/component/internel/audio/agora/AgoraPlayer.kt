/*
 * Wraps an Agora media player, created from the RtcEngine at construction, behind the IAudioPlayer
 * interface. Every play variant first stops any active playback, then writes publish settings into
 * the shared channel options of agoraAudio, refreshes them, sets the loop count and opens the URL.
 * The observer handles the asynchronous SDK states: it starts playback once opening completes,
 * keeps the status field in step, and forwards events to the registered callback. pause, resume,
 * seek and stopIfActive consult that status before acting. release stops playback, unregisters the
 * observer and destroys the player.
 */
package com.velvatra.sona.component.internel.audio.agora

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.audio.IAudioPlayerCallback
import io.agora.mediaplayer.Constants
import io.agora.mediaplayer.IMediaPlayer
import io.agora.rtc2.RtcEngine

class AgoraPlayer(private val rtcEngine: RtcEngine, private var agoraAudio: AgoraAudio) : IAudioPlayer {
    /**
     * Created once in init and never reassigned; every use is a safe call, so with no player,
     * commands do nothing and getters return 0.
     */
    private var mediaPlayer: IMediaPlayer? = null
    /**
     * Changed only inside observer callbacks, so it trails the commands: after open it stays at
     * its previous value until the SDK reports PLAYING.
     */
    private var status: IAudioPlayer.Status = IAudioPlayer.Status.IDLE

    private val observer = object : MediaPlayerObserver() {
        override fun onPlayerStateChanged(
            state: Constants.MediaPlayerState?,
            error: Constants.MediaPlayerError?
        ) {
            AppMethodBeat.i(6403)
            when (state) {
                // Opening is asynchronous, so playback is started here and not in playFrom; as a
                // result onStart fires before the PLAYING state reaches onResume.
                Constants.MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED -> {
                    callback?.onStart()
                    mediaPlayer?.play()
                }
                Constants.MediaPlayerState.PLAYER_STATE_PLAYING -> {
                    status = IAudioPlayer.Status.PLAY
                    callback?.onResume()
                }
                Constants.MediaPlayerState.PLAYER_STATE_PAUSED -> {
                    status = IAudioPlayer.Status.PAUSE
                    callback?.onPause()
                }
                Constants.MediaPlayerState.PLAYER_STATE_STOPPED -> {
                    callback?.onStop()
                    status = IAudioPlayer.Status.IDLE
                }
                Constants.MediaPlayerState.PLAYER_STATE_PLAYBACK_COMPLETED -> {
                    callback?.onComplete()
                }
                Constants.MediaPlayerState.PLAYER_STATE_FAILED -> {
                    // Passes the ordinal of the SDK error enum, or -1 when the SDK supplies no
                    // error.
                    callback?.onError(error?.ordinal ?: -1)
                }
                else -> {
                }
            }
            AppMethodBeat.o(6403)
        }

        override fun onPositionChanged(position_ms: Long) {
            AppMethodBeat.i(6404)
            callback?.onProgress(position_ms)
            AppMethodBeat.o(6404)
        }
    }

    /**
     * Initializers and init blocks run in declaration order, so observer already exists here; the
     * later callback initializer only sets null.
     */
    init {
        AppMethodBeat.i(6465)
        mediaPlayer = rtcEngine.createMediaPlayer()
        mediaPlayer?.registerPlayerObserver(observer)
        AppMethodBeat.o(6465)
    }

    private var callback: IAudioPlayerCallback? = null

    override fun setView(view: View?) {
    }

    override fun setVolume(volume: Int) {
        AppMethodBeat.i(6436)
        mediaPlayer?.adjustPlayoutVolume(volume)
        // The publish volume is skipped only when the channel options hold id 0, which local
        // playback writes; after a REMOTE play with player id 3, both the playout and the publish
        // volume change.
        if (agoraAudio.getChannelOptions().publishMediaPlayerId == null
            || agoraAudio.getChannelOptions().publishMediaPlayerId != 0
        ) {
            mediaPlayer?.adjustPublishSignalVolume(volume)
        }
        this.volume = volume
        AppMethodBeat.o(6436)
    }

    private var volume: Int = 0

    override fun enableCapture(capture: Boolean) {
    }

    override fun seek(position: Long) {
        AppMethodBeat.i(6433)
        // Seek requests are ignored while status is IDLE, including the gap between open and the
        // PLAYING report.
        if (status != IAudioPlayer.Status.IDLE) {
            mediaPlayer?.seek(position)
        }
        AppMethodBeat.o(6433)
    }

    override fun pause() {
        AppMethodBeat.i(6430)
        // pause acts only in PLAY, so repeated calls, or calls before playback starts, do nothing.
        if (status == IAudioPlayer.Status.PLAY) {
            mediaPlayer?.pause()
        }
        AppMethodBeat.o(6430)
    }

    override fun setPlayerCallback(callback: IAudioPlayerCallback?) {
        this.callback = callback
    }

    override fun resume() {
        // Mirrors pause: resume acts only after the SDK has reported PAUSED.
        if (status == IAudioPlayer.Status.PAUSE) {
            mediaPlayer?.resume()
        }
    }

    override fun stop() {
        stopIfActive()
    }

    override fun getStatus(): IAudioPlayer.Status = status

    override fun getDuration(): Long = mediaPlayer?.duration ?: 0L

    override fun play(url: String, pattern: IAudioPlayer.PlayPattern) {
        AppMethodBeat.i(6417)
        playFrom(url, 0, pattern)
        AppMethodBeat.o(6417)
    }

    override fun playFrom(url: String, startPosition: Long, pattern: IAudioPlayer.PlayPattern) {
        AppMethodBeat.i(6420)
        stopIfActive()
        // REMOTE publishes this player's audio into the channel under its player id, or 0 if there
        // is no player; other patterns set id 0 and turn track publishing off.
        if (pattern == IAudioPlayer.PlayPattern.REMOTE) {
            agoraAudio.getChannelOptions().publishMediaPlayerAudioTrack = true
            agoraAudio.getChannelOptions().publishMediaPlayerId = mediaPlayer?.mediaPlayerId ?: 0
        } else {
            agoraAudio.getChannelOptions().publishMediaPlayerAudioTrack = false
            agoraAudio.getChannelOptions().publishMediaPlayerId = 0
        }
        // The options are pushed before open, so the new publish settings cover this playback from
        // its start.
        agoraAudio.refreshChannelOptions()
        // Set on every call because playLoopFrom sets -1 on the same player.
        mediaPlayer?.setLoopCount(1)
        mediaPlayer?.open(url, startPosition)
        AppMethodBeat.o(6420)
    }

    override fun playLoop(url: String, pattern: IAudioPlayer.PlayPattern) {
        AppMethodBeat.i(6423)
        playLoopFrom(url, 0, pattern)
        AppMethodBeat.o(6423)
    }

    override fun playLoopFrom(url: String, startPosition: Long, pattern: IAudioPlayer.PlayPattern) {
        AppMethodBeat.i(6425)
        stopIfActive()
        if (pattern == IAudioPlayer.PlayPattern.REMOTE) {
            agoraAudio.getChannelOptions().publishMediaPlayerAudioTrack = true
            agoraAudio.getChannelOptions().publishMediaPlayerId = mediaPlayer?.mediaPlayerId ?: 0
        } else {
            agoraAudio.getChannelOptions().publishMediaPlayerId = 0
        }
        agoraAudio.refreshChannelOptions()
        // A loop count of -1 repeats playback indefinitely
        mediaPlayer?.setLoopCount(-1)
        mediaPlayer?.open(url, startPosition)

        AppMethodBeat.o(6425)
    }

    override fun getCurrentPosition(): Long {
        AppMethodBeat.i(6451)
        var playPosition = mediaPlayer?.playPosition ?: 0L
        AppMethodBeat.o(6451)
        return playPosition
    }

    fun getMediaPlayer(): IMediaPlayer? {
        return mediaPlayer
    }

    /**
     * The reference is kept after destroy, so later calls reach a destroyed player.
     */
    fun release() {
        AppMethodBeat.i(6458)
        stopIfActive()
        mediaPlayer?.unRegisterPlayerObserver(observer)
        mediaPlayer?.destroy()
        callback = null
        AppMethodBeat.o(6458)
    }

    /**
     * stop is sent only when status is not IDLE; status returns to IDLE only through the
     * PLAYER_STATE_STOPPED callback.
     */
    fun stopIfActive() {
        AppMethodBeat.i(6431)
        if (status != IAudioPlayer.Status.IDLE) {
            mediaPlayer?.stop()
        }
        AppMethodBeat.o(6431)
    }
}
