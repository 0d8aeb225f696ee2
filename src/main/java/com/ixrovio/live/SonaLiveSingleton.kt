/*
 * Exposes one shared SonaRoom through the VideoPlayerPlugin interface. Almost every override
 * forwards to the room's VideoPlayerPlugin and builds the room on first use. When the room is
 * built, one observer and two listeners are registered on it, and each relays its callbacks to
 * companion lists. Callers join and leave those lists through the add and remove methods. The last
 * source passed to a(url, type) is recorded for isSameSource. clearListeners detaches the relays
 * and releases the room, and the next forwarding call builds a new room.
 */
package com.ixrovio.live

import com.velvatra.sona.SonaRoom
import com.velvatra.sona.component.video.SonaVideoMediaDataListener
import com.velvatra.sona.component.video.SonaVideoPlayInfoListener
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.VideoTypePlugin
import com.velvatra.sona.plugin.config.VideoPlayerConfig
import com.velvatra.sona.plugin.config.VideoTypeConfig
import com.velvatra.sona.plugin.observer.VideoPlayerObserver
import com.velvatra.sona.plugin.observer.VideoStatus

import java.util.ArrayList

/**
 * The constructor is private, so instances come only from the companion's instance property.
 */
class SonaLiveSingleton private constructor() : VideoPlayerPlugin {

    /**
     * url and playType hold the source from the last a(url, type) call. a(firstTime) and release
     * set them back to "" and 2.
     */
    private var url = ""

    private var playType = 2

    override fun a(observer: VideoPlayerObserver?) {
        obtainVideoPlayerPlugin()?.a(observer)
    }

    override fun a(config: VideoPlayerConfig?): SonaPlugin<*, *>? {
        return obtainVideoPlayerPlugin()?.a(config)
    }

    override fun a() {
        obtainVideoPlayerPlugin()?.a()
    }

    override fun b() {
        obtainVideoPlayerPlugin()?.b()
    }

    override fun a(url: String, type: Int) {
        // 先重置当前播放源
        a(true)

        // The new source is recorded after a(true) because a(true) clears both fields. For
        // example, a("x", 1) leaves url "x" and playType 1, so isSameSource("x", 1) is true and
        // isSameSource("x", 2) is false.
        obtainVideoPlayerPlugin()?.a(url, type)
        this.url = url
        this.playType = type
    }

    /**
     * Both true and false clear the recorded source, so the flag only reaches the plugin.
     */
    override fun a(firstTime: Boolean) {
        obtainVideoPlayerPlugin()?.a(firstTime)
        this.url = ""
        this.playType = 2
    }

    override fun c() {
    }

    override fun d() {
    }

    override fun <T : Any?> a(clz: Class<out T>): T? {
        return obtainVideoPlayerPlugin()?.a(clz)
    }

    override fun a(value: Int) {
        obtainVideoPlayerPlugin()?.a(value)
    }

    override fun e(): VideoStatus? {
        return obtainVideoPlayerPlugin()?.e()
    }

    /**
     * Each e() call forwards to the plugin, so this may build the room. It is true for either of
     * the two playing statuses.
     */
    fun isPlaying(): Boolean =
        e() == VideoStatus.PLAYING || e() == VideoStatus.AUDIO_PLAYING

    /**
     * The listener goes directly to the plugin and is not added to the relay list.
     */
    override fun a(listener: SonaVideoPlayInfoListener?) {
        obtainVideoPlayerPlugin()?.a(listener)
    }

    /**
     * Null is ignored. ArrayList allows duplicates, so a listener added twice is called twice, and
     * one remove call drops only its first occurrence.
     */
    fun addVideoPlayInfoListener(listener: SonaVideoPlayInfoListener?) {
        listener?.let {
            mVideoPlayInfoListenerList.add(it)
        }
    }

    fun removeVideoPlayInfoListener(listener: SonaVideoPlayInfoListener?) {
        listener?.let {
            mVideoPlayInfoListenerList.remove(it)
        }
    }

    override fun a(listener: SonaVideoMediaDataListener?) {
        obtainVideoPlayerPlugin()?.a(listener)
    }

    fun addSonaVideoMediaDataListener(listener: SonaVideoMediaDataListener?) {
        listener?.let {
            mSonaVideoMediaDataListenerList.add(it)
        }
    }

    fun removeSonaVideoMediaDataListener(listener: SonaVideoMediaDataListener?) {
        listener?.let {
            mSonaVideoMediaDataListenerList.remove(it)
        }
    }

    fun addVideoPlayerObserver(observer: VideoPlayerObserver?) {
        observer?.let {
            mVideoPlayerObserverList.add(it)

            // 跟上次状态
            val lastStatus = currentRoom?.getPlugin(VideoPlayerPlugin::class.java)?.e()
            // The last status is read from currentRoom without building a room. With no room, a
            // new observer gets no status until the next change.
            lastStatus?.let { status ->
                it.a(status)
            }
        }
    }

    fun removeVideoPlayerObserver(observer: VideoPlayerObserver?) {
        observer?.let {
            mVideoPlayerObserverList.remove(it)
        }
    }

    fun isSameSource(url: String, type: Int): Boolean {
        return this.url == url && this.playType == type
    }

    fun clearListeners() {
        // Passing null detaches the fan-out listeners built in obtainVideoPlayerPlugin; the room is
        // then released so the next plugin call rebuilds it and reattaches them.
        obtainVideoPlayerPlugin()?.a(null as SonaVideoPlayInfoListener?)
        obtainVideoPlayerPlugin()?.a(null as SonaVideoMediaDataListener?)
        obtainVideoPlayerPlugin()?.a(null as VideoPlayerObserver?)
        release()
    }

    companion object {
        /**
         * Null means no room exists. obtainVideoPlayerPlugin builds a room when this is null, and
         * release sets it back to null.
         */
        private var currentRoom: SonaRoom? = null

        /**
         * Only the first access creates the instance, and the lock makes concurrent first accesses
         * share it.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SonaLiveSingleton()
        }

        /**
         * These lists live in the companion and are never emptied by clearListeners or release.
         * The relays on a rebuilt room therefore read the same lists, and registrations carry
         * over.
         */
        private val mVideoPlayInfoListenerList by lazy {
            ArrayList<SonaVideoPlayInfoListener>()
        }

        private val mSonaVideoMediaDataListenerList by lazy {
            ArrayList<SonaVideoMediaDataListener>()
        }

        private val mVideoPlayerObserverList by lazy {
            ArrayList<VideoPlayerObserver>()
        }

        /**
         * A room is built only while currentRoom is null. VideoTypePlugin is added and configured
         * first. VideoPlayerPlugin is then added with the relay observer and called with a(). The
         * info and media-data relays are attached last. If addPlugin or getPlugin returns null,
         * the matching step is skipped.
         */
        private fun obtainVideoPlayerPlugin(): VideoPlayerPlugin? {
            if (currentRoom == null) {
                currentRoom = SonaRoom()
                currentRoom?.addPlugin(VideoTypePlugin::class.java)?.let {
                    it.a(VideoTypeConfig(true))
                }

                // observer 只设置一次，状态分发给 list 中的所有 observer
                currentRoom?.addPlugin(VideoPlayerPlugin::class.java)?.let {
                    val videoPlayerObserver = object : VideoPlayerObserver {
                        override fun a(videoStatus: VideoStatus) {
                            mVideoPlayerObserverList.forEach {
                                it.a(videoStatus)
                            }
                        }
                    }
                    it.a(videoPlayerObserver)
                }

                currentRoom?.getPlugin(VideoPlayerPlugin::class.java)?.let {
                    it.a()
                }


                // 监听只添加一次，回调分发给 list 中的所有监听
                currentRoom?.getPlugin(VideoPlayerPlugin::class.java)?.let {
                    val videoPlayInfoListener = object : SonaVideoPlayInfoListener {
                        override fun a(what: Int, extra: Int) {
                            mVideoPlayInfoListenerList.forEach {
                                it.a(what, extra)
                            }
                        }
                    }
                    it.a(videoPlayInfoListener)
                }
                currentRoom?.getPlugin(VideoPlayerPlugin::class.java)?.let {
                    val sonaVideoMediaDataListener = object : SonaVideoMediaDataListener {
                        override fun a(data: ByteArray?, type: Int) {
                            mSonaVideoMediaDataListenerList.forEach {
                                it.a(data, type)
                            }
                        }
                    }
                    it.a(sonaVideoMediaDataListener)
                }
            }

            // The plugin is looked up again on every call and is never cached. The result is null
            // if the room has no VideoPlayerPlugin.
            return currentRoom?.getPlugin(VideoPlayerPlugin::class.java)
        }
    }

    /**
     * 释放 room 及相关资源
     */
    private fun release() {
        // This is called only from clearListeners. b() runs, then the room's observer is cleared
        // and the room is left, all before the reference is dropped.
        currentRoom?.getPlugin(VideoPlayerPlugin::class.java)?.let {
            it.b()
        }
        currentRoom?.observe(null)
        currentRoom?.leaveRoom(null)
        // Clearing the room makes the next plugin call build a fresh room and reattach the fan-out
        // listeners. The source is cleared with it, so isSameSource no longer matches a stream
        // that the released room was playing.
        currentRoom = null
        url = ""
        playType = 2
    }

}
