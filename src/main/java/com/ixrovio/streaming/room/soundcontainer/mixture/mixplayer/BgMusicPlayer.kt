/*
 * Holds one process-wide background-music player on top of SonaSingleton.delegate and passes its
 * player events on to registered callbacks. initMusicPlayListener must run to install the
 * forwarding callback on the delegate, and until then listeners receive nothing. Songs reach
 * playMusic either directly or from MusicPlayList, whose play listener is set when this object is
 * first accessed. currentMusic, listeners and volume are shared state, and each delegate call is
 * skipped without error when the delegate is null.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer

import com.ixrovio.streaming.data.bean.MusicSimpleInfo
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.MusicPlayList
import com.velvatra.sona.component.video.IMusicPlayer
import com.velvatra.sona.component.video.IMusicPlayerCallback
import com.velvatra.util.log.LogUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 背景音乐播放器：
 * - 简单封装
 * - 添加播单子机制
 */

object BgMusicPlayer {

    //当前播放的歌曲
    var currentMusic: MusicSimpleInfo? = null
        /**
         * Only playMusic and stop change this. playMusic stores the song even when the delegate is
         * null, so it can name a song that never started.
         */
        private set

    //播放信息回调集合
    val listeners = CopyOnWriteArrayList<IMusicPlayerCallback?>()

    //播放状态
    val status: IMusicPlayer.Status?
        get() {
            // Read again from the delegate on every access, and null when there is no delegate.
            val player = SonaSingleton.delegate?.getPlayerStatus()
            return player
        }

    // 音量
    var volume = 0
        set(value) {
            // The field keeps the value even with no delegate, but the delegate receives it only
            // through this setter call.
            field = value
            SonaSingleton.delegate?.setVolume(value)
        }


    init {
        // Runs once, on first access of the object, sending each track chosen by MusicPlayList
        // into playMusic.
        MusicPlayList.setOnPlayListener { info ->
            playMusic(info)
        }
    }


    /**
     * 注册播放器回调状态
     */
    fun initMusicPlayListener() {
        SonaSingleton.delegate?.setMusicPlayerCallback(object : IMusicPlayerCallback {
            /**
             * 加载完成
             */
            override fun onMusicStart(musicId: String) {
                LogUtil.i("[BgMusic]:onLoadComplete:$musicId")
                // listeners is a CopyOnWriteArrayList, so a callback may register or unregister
                // during this loop without a ConcurrentModificationException, and null entries are
                // skipped.
                listeners.forEach { it?.onMusicStart(musicId) }
            }

            /**
             * 开始加载
             */
            override fun onMusicEnd(musicId: String) {
                LogUtil.i("[BgMusic]:onLoadStart:$musicId")
                listeners.forEach { it?.onMusicEnd(musicId) }
            }

            /**
             * 加载进度
             */
            override fun onProgress(musicId: String, progress: Float) {
                LogUtil.i("[BgMusic]:onLoadProgress:$musicId")
                listeners.forEach { it?.onProgress(musicId, progress) }
            }

            /**
             * 加载失败
             */
            override fun onMusicError(musicId: String, errorCode: Int) {
                LogUtil.i("[BgMusic]:onLoadError:$musicId")
                listeners.forEach { it?.onMusicError(musicId, errorCode) }
            }

            /**
             * 播放停止
             */
            override fun onPrepared() {
                LogUtil.i("[BgMusic]:[BgMusic]:onPlayStop:")
                listeners.forEach { it?.onPrepared() }
            }

            /**
             * 播放出错
             */
            override fun onPlayError(errorCode: Int) {
                // Play errors and stop events are only logged here and are not passed to
                // listeners.
                LogUtil.i("[BgMusic]:onPlayError:")
            }

            /**
             * 开始播放
             */
            override fun onStop() {
                LogUtil.i("[BgMusic]:onPlayStart:")
            }

            /**
             * 播放完成
             */
            override fun onBuffering() {
                listeners.forEach { it?.onBuffering() }
                LogUtil.i("[BgMusic]:onPlayComplete:")
                val playList = MusicPlayList
                // Automatic advance happens only for these two list types. Any other list type
                // stays on its current track.
                if (playList.getListType() == "MyMusic" || playList.getListType() == "HotRecommend") {
                    playList.playNext()
                }
            }

            override fun onDownloadProgress(progress: Int) {
                LogUtil.i("[BgMusic]:onPlayProgress:")
                listeners.forEach { it?.onDownloadProgress(progress) }
            }


            override fun onPause() {
                LogUtil.i("[BgMusic]:onPause:")
                listeners.forEach { it?.onPause() }
            }

            override fun onResume() {
                LogUtil.i("[BgMusic]:onResume:")
                listeners.forEach { it?.onResume() }
            }
        })
    }

    /**
     * 设置单曲
     */
    fun playMusic(musicSimpleInfo: MusicSimpleInfo?) {
        currentMusic = musicSimpleInfo
        musicSimpleInfo?.let {
            // A missing id, token or definition is sent as an empty string and the call still goes
            // ahead. A null info clears currentMusic and plays nothing.
            SonaSingleton.delegate?.playMusic(
                musicId = it.musicId ?: "",
                playToken = it.playToken ?: "",
                bitrateDefinition = it.definition ?: ""
            )
        }
    }

    /**
     * 注册或移除播放回调
     */
    fun updateCallback(
        musicStateListener: IMusicPlayerCallback?,
        register: Boolean
    ) {
        if (register) {
            // Duplicates are kept, so a callback registered twice receives each event twice, and
            // one remove drops only one copy.
            listeners.add(musicStateListener)
        } else {
            listeners.remove(musicStateListener)
        }
    }


    /**
     * 暂停
     */
    fun pause() {
        SonaSingleton.delegate?.startCapture()
    }


    /**
     * 播放，暂停的歌曲
     */
    fun play() {
        SonaSingleton.delegate?.resumeMusic()
    }

    /**
     * 停止
     */
    fun stop() {
        SonaSingleton.delegate?.startCapture()
        // Cleared after the delegate call, so currentMusic becomes null even when no delegate
        // exists.
        currentMusic = null
    }



    /**
     * 停止歌单
     */
    fun stopPlayList() {
        // Behaves exactly like stop and does not change the list's own position.
        stop()
    }
}
