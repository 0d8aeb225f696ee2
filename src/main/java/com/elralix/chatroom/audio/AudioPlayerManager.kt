/*
 * Adapts the room's AudioPlayerPlugin to IAudioPlayerManager for one ChatRoomDriver. Every call
 * looks the plugin up again through driver.getRoom(). When no room or plugin is available,
 * commands do nothing and queries fall back to false or 0. Only the list index and the last
 * requested path are kept locally; playback state, duration and progress come from the plugin.
 * play installs an observer that passes plugin events on to the caller's callback, and
 * clearObserver detaches it.
 */
package com.elralix.chatroom.audio

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.ChatRoomDriver
import com.velvatra.sona.plugin.AudioPlayerPlugin
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.plugin.observer.AudioPlayerObserver
import com.elralix.chatroom.main.getRoom

class AudioPlayerManager(private val driver: ChatRoomDriver) : IAudioPlayerManager {

    /**
     * 当前播放下标
     */
    private var position: Int = -1

    /**
     * play sets this before it reaches the plugin, so it holds the requested path even if no room
     * was there to play it.
     */
    private var path: String? = null

    override fun getPath(): String? = path

    /**
     * 是否播放中
     */
    override fun isPlaying(): Boolean {
        AppMethodBeat.i(10217)
        // If the room or plugin is missing, the left side is null, which never equals PLAY, so the
        // result is false.
        val b =
            driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)?.getStatus() == IAudioPlayer.Status.PLAY
        AppMethodBeat.o(10217)
        return b
    }

    /**
     * 获取当前播放下标位置
     */
    override fun getPosition(): Int {
        // Returns the locally stored index without asking the plugin; it stays -1 until
        // setPosition is first called.
        return position
    }

    /**
     * 设置当前播放下标位置
     */
    override fun setPosition(position: Int) {
        AppMethodBeat.i(10218)
        driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)?.setPosition(position)
        // Stored even when the plugin lookup fails, so getPosition always shows the last requested
        // index.
        this.position = position
        AppMethodBeat.o(10218)
    }

    override fun getDuration(): Long {
        AppMethodBeat.i(10219)
        val plugin = driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)
        val duration = plugin?.getDuration() ?: 0L
        AppMethodBeat.o(10219)
        return duration
    }

    override fun getCurrentPosition(): Long {
        AppMethodBeat.i(10219)
        val plugin = driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)
        val currentPosition = plugin?.getCurrentPosition() ?: 0L
        AppMethodBeat.o(10219)
        return currentPosition
    }

    /**
     * 音频播放
     *
     * @param path       音频路径，可以是本地路径，也可以是URL
     * @param isLocal    是否为本地音源
     * @param back       回调
     */
    override fun play(path: String, repeat: Boolean, isLocal: Boolean, back: AudioPlayerCallBack?) {
        AppMethodBeat.i(10220)
        this.path = path

        // The observer is set before play or playLoop is issued, so events from this playback
        // reach back. If back is null, the events go nowhere.
        driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)
            ?.setObserver(object : AudioPlayerObserver {
                override fun onStart() {
                    AppMethodBeat.i(10215)
                    back?.onStart()
                    AppMethodBeat.o(10215)
                }

                override fun onResume() {
                    AppMethodBeat.i(10215)
                    back?.onResume()
                    AppMethodBeat.o(10215)
                }

                override fun onStop() {
                    AppMethodBeat.i(10215)
                    back?.onStop()
                    AppMethodBeat.o(10215)
                }

                override fun onInterrupted() {
                    AppMethodBeat.i(10215)
                    // An interruption reaches the caller as onStop, so the callback cannot tell
                    // the two apart.
                    back?.onStop()
                    AppMethodBeat.o(10215)
                }

                override fun onComplete() {
                    AppMethodBeat.i(10215)
                    back?.onComplete()
                    AppMethodBeat.o(10215)
                }

                override fun onProgress(i: Long) {
                    AppMethodBeat.i(10216)
                    // The plugin reports progress as a Long, and toInt narrows it for the
                    // callback.
                    back?.onProgress(i.toInt())
                    AppMethodBeat.o(10216)
                }
            })

        // isLocal chooses LOCAL or REMOTE, and repeat chooses playLoop over a single play. For
        // example, repeat = true with isLocal = false loops a URL in REMOTE mode.
        val pattern = if (isLocal) IAudioPlayer.PlayPattern.LOCAL else IAudioPlayer.PlayPattern.REMOTE
        if (repeat) {
            driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)?.playLoop(path, pattern)
        } else {
            driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)?.play(path, pattern)
        }
        AppMethodBeat.o(10220)
    }

    /**
     * 继续播放
     */
    override fun resume() {
        AppMethodBeat.i(10221)
        driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)?.resume()
        AppMethodBeat.o(10221)
    }

    /**
     * 暂停
     */
    override fun pause() {
        AppMethodBeat.i(10221)
        driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)?.pause()
        AppMethodBeat.o(10221)
    }

    /**
     * 停止播放
     */
    override fun stop() {
        AppMethodBeat.i(10221)
        driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)?.stop()
        AppMethodBeat.o(10221)
    }

    /**
     * 播放seek
     */
    override fun seekTo(position: Long) {
        AppMethodBeat.i(10222)
        driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)?.seek(position)
        AppMethodBeat.o(10222)
    }

    override fun clearObserver() {
        AppMethodBeat.i(10221)
        // Passing null detaches the observer that play installed, so the callback given there gets
        // no further events.
        driver.getRoom()?.getPlugin(AudioPlayerPlugin::class.java)?.setObserver(null)
        AppMethodBeat.o(10221)
    }

    override fun getCallBack(): AudioPlayerCallBack? {
        return null
    }
}
