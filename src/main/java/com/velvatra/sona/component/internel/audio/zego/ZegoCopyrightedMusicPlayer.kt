package com.velvatra.sona.component.internel.audio.zego

import android.graphics.Bitmap
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.AudioMusicPlayerLoadResult
import com.velvatra.sona.component.audio.IAudioMusicPlayerCallback
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.util.SonaLogger
import com.zego.zegoavkit2.ZegoMediaPlayer
import com.zego.zegoavkit2.copyrightedmusic.ZegoCopyrightedMusic
import com.zego.zegoliveroom.ZegoLiveRoom
import java.util.concurrent.ConcurrentHashMap

internal class ZegoCopyrightedMusicPlayer(
    component: AudioComponent?, copyrightedMusic: ZegoCopyrightedMusic, liveRoom: ZegoLiveRoom
) : BaseCopyrightedMusicPlayer(copyrightedMusic) {

    val audioComponent:AudioComponent?

    private val copyrightedMusic2:ZegoCopyrightedMusic

    val liveRoom:ZegoLiveRoom

    private val mediaPlayer:ZegoMediaPlayer

    /**
     * Changed only inside the media player event handlers below, not by `play` or `stopPlayback`
     * directly.
     */
    private var status: IAudioPlayer.Status = IAudioPlayer.Status.IDLE

    /**
     * Nullable and read at each event, so events arriving after `clearCache` are silently dropped.
     */
    internal var callback: IAudioMusicPlayerCallback? = null

    /**
     * An empty value means no load is pending. Load results and progress for any other id are
     * treated as stale and ignored.
     */
    private var currentMusicId = ""

    private var volume: Int = 100

    /**
     * Keyed by music id; entries are added by `onMusicLoaded` and removed all at once by
     * `clearCache`.
     */
    internal val loadResults = ConcurrentHashMap<String, AudioMusicPlayerLoadResult>()

    init {
        this.audioComponent = component
        this.copyrightedMusic2 = copyrightedMusic
        this.liveRoom = liveRoom
        this.mediaPlayer = ZegoMediaPlayer()

        mediaPlayer.init(1, 3)

        // This interval drives `onProcessInterval`, which forwards the playback position to
        // `onPlayProgress` on each tick.
        mediaPlayer.setProcessInterval(1000)
        mediaPlayer.setEventWithIndexCallback(object : SimpleZegoMediaPlayerWithIndexCallback() {
            override fun onPlayStart(mediaPlayerIndex: Int) {
                status = IAudioPlayer.Status.PLAY
                callback?.onPlayStart()
            }

            override fun onPlayPause(mediaPlayerIndex: Int) {
                status = IAudioPlayer.Status.PAUSE
                callback?.onPause()
            }

            override fun onPlayResume(mediaPlayerIndex: Int) {
                status = IAudioPlayer.Status.PLAY
                callback?.onResume()
            }

            override fun onPlayStop(mediaPlayerIndex: Int) {
                status = IAudioPlayer.Status.IDLE
                callback?.onStop()
            }

            // Unlike `onPlayStop`, the callback runs before status returns to IDLE.
            override fun onPlayEnd(mediaPlayerIndex: Int) {
                callback?.onPlayComplete()
                status = IAudioPlayer.Status.IDLE
            }

            override fun onAudioBegin(mediaPlayerIndex: Int) {
            }

            override fun onVideoBegin(mediaPlayerIndex: Int) {
            }

            override fun onBufferBegin(mediaPlayerIndex: Int) {
            }

            override fun onBufferEnd(mediaPlayerIndex: Int) {
            }

            override fun onSeekComplete(errorCode: Int, millisecond: Long, mediaPlayerIndex: Int) {
            }

            // Status is reset and the callback is told first. An error event carrying the SDK
            // error code is then reported.
            override fun onPlayError(errorCode: Int, mediaPlayerIndex: Int) {
                status = IAudioPlayer.Status.IDLE
                callback?.onPlayError(errorCode)
                val event = SonaReportEvent.Builder()
                    .setCode(-11019)
                    .setSdkCode(errorCode)
                    .setContent("ZegoMusicPlayer播放错误")
                    .setType(3)
                    .build()
                SonaReport.report(event)
            }

            override fun onLoadComplete(mediaPlayerIndex: Int) {
            }

            override fun onProcessInterval(millisecond: Long, mediaPlayerIndex: Int) {
                callback?.onPlayProgress(millisecond)
            }

            override fun onReadEOF(mediaPlayerIndex: Int) {
            }

            override fun onSnapshot(bitmap: Bitmap?, mediaPlayerIndex: Int) {
            }
        })
    }

    /**
     * Progress for an earlier request that `play` has since replaced is dropped here.
     */
    override fun onDownloadProgress(musicId: String, progressRate: Float) {
        if (musicId == currentMusicId) {
            callback?.onLoadProgress(musicId, progressRate)
        }
    }

    /**
     * Base caches are cleared, then playback is stopped and the cached results dropped. Nulling
     * the callback last means stop-related events no longer reach the old listener.
     */
    override fun clearCache() {
        super.clearCache()
        stopPlayback()
        loadResults.clear()
        callback = null
    }

    override fun onMusicLoaded(loadResult: AudioMusicPlayerLoadResult) {
        super.onMusicLoaded(loadResult)
        loadResults[loadResult.musicId] = loadResult
    }

    override fun play(musicId: String, musicResourceType: Int) {
        // `stopPlayback` blanks currentMusicId, so callbacks from a previous load no longer match
        // before the new id is set.
        stopPlayback()
        currentMusicId = musicId
        callback?.onLoadStart(musicId)

        // Both lambdas compare against currentMusicId at completion time. A load that finishes
        // after another `play` call starts no playback and reports no failure, though failures are
        // still logged.
        loadMusic(musicId, musicResourceType, { id, resourceId ->
            if (id == currentMusicId) {
                callback?.onLoadSuccess(id)
                // Playback of the loaded resource starts from position 0.
                mediaPlayer.startCopyrightedMusic(resourceId, 0)
            }
        }, { id, errorCode->
            SonaLogger.reportMessage("load error musicId = $id & errorCode = $errorCode")
            if (id == currentMusicId) {
                callback?.onLoadFailed(id, errorCode)
            }
        })
    }

    /**
     * Clearing currentMusicId makes pending load callbacks from `play` do nothing and stops
     * download progress being forwarded.
     */
    fun stopPlayback() {
        mediaPlayer.stop()
        currentMusicId = ""
    }

}
