/*
 * Holds one lazily created AudioPlayer for the whole process and forwards its prepared, completion
 * and error events to a single replaceable callback. playAudio reuses that player: it stops
 * whatever is playing, then sets the new source and prepares it to play asynchronously. stopAudio
 * stops playback and notifies the callback through onError.
 */
package com.ixrovio.playwith.player

import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

/**
 * 语音播放器
 */
object PlayWithAudioPlayerManager {
    init {
        AppMethodBeat.i(44400)
    }

    private val TAG = PlayWithAudioPlayerManager::class.simpleName
    // 播放器实例
    private var player: AudioPlayer? = null
    // 播放器回调
    var callback: PlayWithPlayerCallback? = null

    /**
     * The default empty bodies let an implementer override only the events it needs.
     */
    interface PlayWithPlayerCallback {
        fun onPrepared() {}
        fun onCompletion() {}
        fun onError() {}
    }

    // 是否在播放
    fun isPlaying(): Boolean {

        AppMethodBeat.i(44398)
        val onPlaying = player?.isPlaying ?: false
        AppMethodBeat.o(44398)
        return onPlaying
    }
    /**
     * 播放语音
     * audioUrl 语音地址
     */
    fun playAudio(audioUrl:String?) {

        AppMethodBeat.i(44397)
        LogUtil.log("$TAG startPlayAudio... audioUrl:$audioUrl")
        // A null or empty URL returns early without stopping what is already playing.
        if (audioUrl.isNullOrEmpty()) {
            AppMethodBeat.o(44397)
            return
        }
        if (null == player) {
            player = AudioPlayer()
        }
        // Stopping first means a second call replaces the current clip rather than overlapping it.
        player?.stop()
        player?.let { player ->
            player.setListener(playerListener)
            player.setDataSource(audioUrl)
            player.prepareAsyncToPlay()
        }
        AppMethodBeat.o(44397)
    }

    private val playerListener = object : AudioPlayerListener {
        override fun OnSeekComplete() {

        }

        // The callback is notified before the player stops.
        override fun onCompletion() {

            AppMethodBeat.i(44396)
            LogUtil.log("$TAG startPlayAudio... onCompletion")
            callback?.onCompletion()
            player?.stop()
            AppMethodBeat.o(44396)
        }

        override fun onError(what: Int, extra: Int) {

            AppMethodBeat.i(44395)
            LogUtil.log("$TAG startPlayAudio... onError what:$what extra:$extra")
            callback?.onError()
            AppMethodBeat.o(44395)
        }

        override fun onInfo(what: Int, extra: Int) {

        }

        override fun onPrepared() {

            AppMethodBeat.i(44394)
            LogUtil.log("$TAG startPlayAudio... onPrepared")
            callback?.onPrepared()
            AppMethodBeat.o(44394)
        }
    }

    /**
     * 停止播放
     */
    fun stopAudio() {

        AppMethodBeat.i(44399)
        LogUtil.log("$TAG stopAudioPlay... ")
        player?.stop()
        // A manual stop reaches the callback as onError, the same as a playback failure.
        callback?.onError()
        AppMethodBeat.o(44399)
    }

    init {
        AppMethodBeat.o(44400)
    }
}
