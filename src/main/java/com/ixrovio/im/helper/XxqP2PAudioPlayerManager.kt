/*
 * Wraps one shared AudioPlayer so that one URL plays at a time, and forwards prepare, completion
 * and error events to a single stored IMAudioPlayerCallback. startPlayAudio creates the player
 * lazily, stops current playback, stores the new callback, attaches a new listener and prepares
 * the URL asynchronously. stopAudioPlay stops the player and reports onStopped. release frees the
 * player and drops both references, so the next startPlayAudio builds a new player.
 */
package com.ixrovio.im.helper

import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

object XxqP2PAudioPlayerManager {
    private val tag = XxqP2PAudioPlayerManager::class.simpleName
    private var player: AudioPlayer? = null
    /**
     * The player listener reads this field when an event fires instead of capturing it, so events
     * go to the most recently stored callback.
     */
    private var callback: IMAudioPlayerCallback? = null

    fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9728, 3).isSupported) return
        AppMethodBeat.i(18231)

        player?.stop()
        player?.release()
        player = null
        callback = null

        AppMethodBeat.o(18231)
    }

    val isPlaying: Boolean
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9728, 1)
            if (result.isSupported) return result.result as Boolean
            AppMethodBeat.i(18226)

            // This is false when no player exists, for example before the first startPlayAudio or
            // after release.
            val isPlaying = player?.isPlaying ?: false

            AppMethodBeat.o(18226)

            return isPlaying
        }

    /**
     * 播放指定url的声音
     * @param audioUrl 音频文件url
     */
    fun startPlayAudio(audioUrl: String?, callback: IMAudioPlayerCallback?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(audioUrl, callback), this, false, 9728, 0).isSupported) return
        AppMethodBeat.i(18223)

        LogUtil.log("$tag startPlayAudio... audioUrl:$audioUrl")

        // A null or empty URL returns before the player is touched, so any current playback
        // continues.
        if (audioUrl.isNullOrEmpty()) {
            AppMethodBeat.o(18223)
            return
        }

        if (player == null) player = AudioPlayer()

        // This is called before the new callback is stored, so the previous caller receives
        // onStopped and the new caller does not.
        stopAudioPlay()
        XxqP2PAudioPlayerManager.callback = callback
        player?.let { player ->
            player.setListener(object : AudioPlayerListener {
                override fun onPrepared() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9727, 0).isSupported) return
                    AppMethodBeat.i(18209)

                    LogUtil.log("$tag startPlayAudio... onPrepared")

                    XxqP2PAudioPlayerManager.callback?.onPrepared()

                    AppMethodBeat.o(18209)
                }

                override fun onInfo(what: Int, extra: Int) {
                }

                override fun OnSeekComplete() {
                }

                override fun onCompletion() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9727, 2).isSupported) return
                    AppMethodBeat.i(18217)

                    LogUtil.log("$tag startPlayAudio... onCompletion")

                    XxqP2PAudioPlayerManager.callback?.onCompletion()

                    XxqP2PAudioPlayerManager.player?.stop()

                    AppMethodBeat.o(18217)
                }

                override fun onError(what: Int, extra: Int) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(what, extra), this, false, 9727, 1).isSupported) return
                    AppMethodBeat.i(18212)

                    LogUtil.log("$tag startPlayAudio... onError what:$what extra:$extra")

                    // An error reaches the callback as onStopped, while what and extra only go to
                    // the log.
                    XxqP2PAudioPlayerManager.callback?.onStopped()

                    AppMethodBeat.o(18212)
                }
            })
            player.setDataSource(audioUrl)
            player.prepareAsyncToPlay()
        }

        AppMethodBeat.o(18223)
    }

    /**
     * 停止播放
     */
    fun stopAudioPlay() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9728, 2).isSupported) return
        AppMethodBeat.i(18229)

        LogUtil.log("$tag stopAudioPlay... ")
        player?.stop()
        callback?.onStopped()

        AppMethodBeat.o(18229)
    }

    /**
     * All three methods have empty default bodies, so implementers override only the events they
     * handle.
     */
    interface IMAudioPlayerCallback {
        fun onCompletion() {}
        fun onStopped() {}
        fun onPrepared() {}
    }
}
