/*
 * Wraps one shared AudioPlayer that plays a single audio file at a time and announces starts and
 * completions on the default EventBus. Play stores the path and id, then prepares the source, and
 * the player's callbacks fan out to the registered listeners. Stop, pause and completion each tell
 * every listener false and then empty the set, so callers must add themselves again for each
 * playback. Stop and pause act only while filePath is non-empty; play sets it and stop clears it.
 * Only the most recently added listener gets error callbacks.
 */
package com.elralix.zedui.widget.utils

import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import android.text.TextUtils
import org.greenrobot.eventbus.EventBus

class AudioPlayerHelper private constructor() {

    companion object {
        /**
         * Created once under a lock on first access, after which the init block builds the player,
         * so every caller shares one player and one listener set.
         */
        @JvmStatic
        val instance : AudioPlayerHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AudioPlayerHelper() }
    }

    /**
     * Holds only the most recently added listener; error callbacks go here, not to the set.
     */
    private var listener: RecordPlayListener? = null

    private val listeners: MutableSet<RecordPlayListener> = HashSet()

    private var player: AudioPlayer? = null
    private var pausedPosition = 0 //最后一次暂停的时候的进度

    var filePath = ""
    var currentId: String = ""

    interface RecordPlayListener {
        fun onPlayingChanged(isPlaying: Boolean)
        fun onPrepared2()
        fun onError2()
    }

    fun setPausedPosition(pausePosition: Int) {
        pausedPosition = pausePosition
    }

    fun getPausedPosition(): Int {
        return pausedPosition
    }

    /**
     * A non-empty id posts a start event. The path and id are stored before preparing, so if
     * preparing fails, stopPlayback still sees a non-empty path, acts on it and then clears it.
     */
    fun play(id: String, filePath: String) {
        if (!TextUtils.isEmpty(id)) {
            EventBus.getDefault().post(YuerContentPlayHitEvent(id, true, "0"))
        }
        this.filePath = filePath
        currentId = id
        runCatching {
            player?.setDataSource(filePath)
            player?.prepareAsyncToPlay()
        }.onFailure {
            listener?.onError2()
            stopPlayback()
        }
    }

    fun stopPlayback() {
        if (!TextUtils.isEmpty(this.filePath)) {
            // The position is saved before stopping so that it records where playback ended.
            player?.let { pausedPosition = it.currentPositionMs }
            runCatching {
                player?.stop()
            }.onFailure {
                listener?.onError2()
            }

            // Each listener is told once and then removed; removing through the iterator avoids
            // changing the set while looping over it.
            synchronized(listeners) {
                if (listeners.size > 0) {
                    val iterator: MutableIterator<RecordPlayListener> =
                        listeners.iterator()
                    while (iterator.hasNext()) {
                        iterator.next().onPlayingChanged(false)
                        iterator.remove()
                    }
                }
            }
            this.filePath = ""
            this.currentId = ""
        }
    }

    fun pausePlayback() {
        if (!TextUtils.isEmpty(this.filePath)) {
            player?.let {
                pausedPosition = it.currentPositionMs
                it.pause()
            }
            synchronized(listeners) {
                if (listeners.size > 0) {
                    val iterator: MutableIterator<RecordPlayListener> =
                        listeners.iterator()
                    while (iterator.hasNext()) {
                        // Pause and stop both report false: both calls halt the player.
                        iterator.next().onPlayingChanged(false)
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * Registering also makes this the error listener and replaces any earlier one. A listener
     * already in the set is not added twice.
     */
    fun addListener(listener: RecordPlayListener) {
        this.listener = listener
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: RecordPlayListener) {
        if (this.listener == listener) this.listener = null
        listeners.remove(listener)
    }

    /**
     * Stops first while the player still exists, so the position is saved and listeners are told.
     * It then frees the player; after this, play does nothing because player is null.
     */
    fun release() {
        stopPlayback()
        listeners.clear()
        player?.release()
        player = null
        listener = null
    }

    init {
        player = AudioPlayer()
        player?.setLooping(false)
        player?.setListener(object : AudioPlayerListener {
            override fun onPrepared() {
                synchronized(listeners) {
                    for (listener in listeners) {
                        listener.onPrepared2()
                    }
                }
            }

            override fun OnSeekComplete() {}
            override fun onError(what: Int, extra: Int) {
                listener?.onError2()
            }

            override fun onInfo(what: Int, extra: Int) {}
            // Posts an end event for the current id before stopPlayback clears that id.
            override fun onCompletion() {
                EventBus.getDefault().post(YuerContentPlayHitEvent(currentId, false, "0"))
                stopPlayback()
            }
        })
    }

    /**
     * Compares only the last 20 characters of the two paths, and each path must be longer than 20.
     * For two 30-character paths, characters 10 to 29 are compared. The id must also equal
     * currentId, so a null id never matches.
     */
    fun isSameSource(curUrl: String, id: String?): Boolean {
        if (!TextUtils.isEmpty(curUrl) && !TextUtils.isEmpty(filePath) && curUrl.length > 20 && filePath.length > 20) {
            val s2 = curUrl.substring(curUrl.length - 20)
            val s3 = filePath.substring(filePath.length - 20)

            return s2 == s3 && id == currentId
        }
        return false
    }

    /**
     * Integer division truncates, so 2500 ms gives 2; with no player it returns 0.
     */
    fun getCurrentPositionSeconds(): Int {
        return player?.let {
            it.currentPositionMs / 1000
        } ?: 0
    }
}
