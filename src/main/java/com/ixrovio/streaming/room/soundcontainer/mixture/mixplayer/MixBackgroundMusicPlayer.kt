/*
 * Shared background-music player that the SingletonHolder companion creates from an Application.
 * initPlugin must run before anything plays. It creates the file plugin and links its start, error
 * and end events to the isPlaying flag and the three optional listeners. backgroundMusicInterface
 * mixes into each supplied buffer only while isPlaying is true, so pause and resume work by
 * flipping that flag. When a track ends, the player picks the next index by repeat mode and plays
 * it.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer

import android.app.Application
import android.slkmedia.mediastreamer.MixAudioFilePlugin
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.streaming.data.bean.BackMusic
import com.ixrovio.streaming.room.soundcontainer.mixture.MixInterface
import com.ixrovio.streaming.room.soundcontainer.mixture.SingletonHolder
import java.nio.ByteBuffer

/**
 * 背景音乐混音播放器：按列表播放，混入推流的音频数据
 */
class MixBackgroundMusicPlayer(application: Application) {

    /**
     * DEFAULT_VOLUME is on the same 0-100 scale as setVolume.
     */
    companion object : SingletonHolder<MixBackgroundMusicPlayer, Application>(::MixBackgroundMusicPlayer) {
        private const val DEFAULT_VOLUME = 50
    }

    enum class RepeatMode { LIST, SINGLE }

    enum class State { PLAY, RESUME, PAUSE, STOP, ERROR }

    interface PlayStateListener {
        fun onStateChanged(state: State)
    }

    interface ToNextInterface {
        fun toNext(oldIndex: Int, newIndex: Int)
    }

    interface LoadInterface {
        fun onLoadFinished(newIndex: Int, isSuccess: Boolean)
    }

    private var musicList: List<BackMusic>? = null

    private var audioPlugin: MixAudioFilePlugin? = null
    /**
     * Volatile so a write from the control calls or plugin callbacks is seen by the mixing
     * callback, which may run on another thread.
     */
    @Volatile
    private var isPlaying = false
    private var repeatMode = RepeatMode.LIST
    private var volume = DEFAULT_VOLUME
    /**
     * -1 until play is called; play stores the requested index even when that entry has no URL.
     */
    private var playingIndex = -1
    private var playStateListener: PlayStateListener? = null
    private var toNextListener: ToNextInterface? = null
    private var loadListener: LoadInterface? = null

    val backgroundMusicInterface: MixInterface.MixBackgroundMusicInterface? = object : MixInterface.MixBackgroundMusicInterface {
        override fun mixBackgroundMusic(audioData: ByteBuffer?, bufferSize: Int): ByteBuffer? {
            // Mixes only while playing; paused or stopped music leaves the buffer as it is.
            if (isPlaying) {
                audioPlugin?.mixWithExternalByteBuffer(audioData, bufferSize)
            }
            // Returns the same buffer object it was given, whether or not anything was mixed in.
            return audioData
        }
    }

    fun initPlugin() {
        audioPlugin = MixAudioFilePlugin(48000, 2)
        // Stays false until the plugin reports that playback has started.
        isPlaying = false
        audioPlugin?.setMixAudioFilePluginListener(object : MixAudioFilePlugin.MixAudioFilePluginListener {
            override fun onMixAudioFilePluginStart() {
                isPlaying = true
                // Load success is reported only once playback starts, with the index that play
                // stored.
                loadListener?.onLoadFinished(playingIndex, true)
                playStateListener?.onStateChanged(State.PLAY)
            }

            override fun onMixAudioFilePluginError() {
                isPlaying = false
                loadListener?.onLoadFinished(playingIndex, false)
                playStateListener?.onStateChanged(State.ERROR)
            }

            override fun onMixAudioFilePluginEnd() {
                isPlaying = false
                playStateListener?.onStateChanged(State.STOP)
                // An end event always moves on to the next index.
                toNext()
            }
        })
    }

    fun getMusicList(): List<BackMusic>? = musicList

    fun getRepeatMode(): RepeatMode = repeatMode

    fun setRepeatMode(mode: RepeatMode) {
        repeatMode = mode
    }

    fun getDefaultVolume(): Int = DEFAULT_VOLUME

    fun getVolume(): Int = volume

    /** 0-100；对正在播放的歌曲在下一首生效 */
    fun setVolume(volume: Int) {
        // Only stored; play passes volume / 100 to the plugin, e.g. 50 becomes 0.5.
        this.volume = volume
    }

    fun play(position: Int) {
        // An out-of-range position or a null URL reports a failed load at once and plays nothing.
        val url = musicList?.getOrNull(position)?.musicUrl
        playingIndex = position
        if (url == null) {
            loadListener?.onLoadFinished(position, false)
            return
        }
        // The plugin call runs on the UI thread.
        runOnUiThread {
            audioPlugin?.playAudioFile(url, volume / 100f)
        }
    }

    fun pause() {
        // Pause and resume only change the mixing flag and notify; the plugin is not called.
        isPlaying = false
        playStateListener?.onStateChanged(State.PAUSE)
    }

    fun resume() {
        isPlaying = true
        playStateListener?.onStateChanged(State.RESUME)
    }

    fun stop() {
        isPlaying = false
        // Unlike pause, this stops the plugin.
        audioPlugin?.stop()
        playStateListener?.onStateChanged(State.STOP)
    }

    fun setPlayStateListener(listener: PlayStateListener) {
        playStateListener = listener
    }

    fun setToNextListener(listener: ToNextInterface) {
        toNextListener = listener
    }

    fun setLoadListener(listener: LoadInterface) {
        loadListener = listener
    }

    /** 一首播完：单曲循环重播，列表循环播下一首 */
    private fun toNext() {
        // Nothing happens when the list is null or empty.
        val size = musicList?.size ?: return
        if (size == 0) return
        val old = playingIndex
        // E.g. three songs in list mode go 0, 1, 2, 0; single mode replays the same index.
        val next = if (repeatMode == RepeatMode.SINGLE) old else (old + 1) % size
        // The listener hears about the move before the next track is requested.
        toNextListener?.toNext(old, next)
        play(next)
    }

    fun release() {
        isPlaying = false
        // Stops and then releases the plugin; no listener is notified.
        audioPlugin?.stop()
        audioPlugin?.release()
    }
}
