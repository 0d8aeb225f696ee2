package com.velvatra.sona.component.internel.audio.zego

import com.tencent.txcopyrightedmedia.ITXCMMusicTrack
import com.tencent.txcopyrightedmedia.TXCMAudioFrameInfo
import com.tencent.txcopyrightedmedia.TXCMMusicInfo
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia
import com.tencent.txcopyrightedmedia.zego.ITXCMZegoAudioAux
import com.tencent.txcopyrightedmedia.zego.ITXCMZegoAudioAuxCallbackEx
import com.tencent.txcopyrightedmedia.zego.TXCMAuxDataEx
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.component.audio.IAudioMusicPlayerCallback
import com.velvatra.sona.component.internel.audio.ame.AMEMonitor
import com.velvatra.sona.component.internel.audio.ame.BaseAMEMusicPlayer
import com.velvatra.sona.component.internel.audio.ame.IAMEMusicLoaderCallback
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.util.SonaLogger
import com.zego.zegoliveroom.ZegoLiveRoom
import io.reactivex.disposables.Disposable

/**
 * 通过 Zego AudioAux 的 onAuxCallback 输出版权音乐音轨的音频帧，
 * 原唱和伴奏各一条音轨，按当前模式切换接收 Aux 回调的音轨。
 */
class AMEZegoMusicPlayer(component: AudioComponent?, liveRoom: ZegoLiveRoom) : BaseAMEMusicPlayer(component), ITXCMZegoAudioAuxCallbackEx {
    /**
     * Read by onAuxCallback to decide whether to produce frames; set to PLAY only by a prepared
     * listener, and back to IDLE by resetPlayback, a track error or a failed frame read.
     */
    @Volatile
    private var status = IAudioMusicPlayer.Status.IDLE

    /**
     * Timestamp of the last frame read, passed on as playback progress; zeroed after a failed
     * read.
     */
    @Volatile
    private var timestamp: Long = 0

    private var musicId = ""
    private var playToken = ""
    private var bitrateDefinition: String = ""
    private var originVolume = 100
    private var accompanimentVolume = 100
    /**
     * Gates the accompaniment track: while false, prepareAccompanimentMusic returns at once and
     * onAuxCallback reads only one track.
     */
    private var accompanimentEnabled = false
    private var originTrack: ITXCMMusicTrack? = null
    private var accompanimentTrack: ITXCMMusicTrack? = null
    private var callback: IAudioMusicPlayerCallback? = null
    private var originPrepared = false
    private var accompanimentPrepared = false
    /**
     * Buffers reused on every aux callback; originFrameInfo is the buffer returned to Zego,
     * whichever track filled it.
     */
    private var originFrameInfo = TXCMAudioFrameInfo()
    private var accompanimentFrameInfo = TXCMAudioFrameInfo()
    private val audioComponent: AudioComponent? = component
    private val liveRoom: ZegoLiveRoom = liveRoom

    private var originAux: ITXCMZegoAudioAux? = null

    private var accompanimentAux: ITXCMZegoAudioAux? = null

    /**
     * Chooses how onAuxCallback emits progress: through runOnUI and onProgressUpdate when true,
     * otherwise straight into the base class progressSubject.
     */
    private var postCallbacks = false
    private var disposable: Disposable? = null

    /**
     * onPrepared here sets PLAY and notifies start only when isPlaying() is true; in the other
     * mode the origin listener does this.
     */
    private fun prepareAccompanimentMusic(musicId: String, bitrateDefinition: String) {
        if (!accompanimentEnabled) {
            return
        }
        // 音轨类型 1：伴奏
        accompanimentTrack = TXCopyrightedMedia.instance().createMusicTrack(
            TXCMMusicInfo(musicId, bitrateDefinition, 1)
        )
        accompanimentTrack?.setOnPreparedListener(object : ITXCMMusicTrack.OnPreparedListener {
            override fun onPrepared() {
                this@AMEZegoMusicPlayer.runOnUI {
                    accompanimentPrepared = true
                    accompanimentTrack?.start()
                    // getProxy wraps the shared Zego aux, giving each track its own aux whose
                    // callback updateAuxCallbacks can switch.
                    accompanimentAux =
                        (accompanimentTrack?.getProxy(ZegoAudioAuxProvider.getAudioAux()) as ITXCMZegoAudioAux?)
                    if (isPlaying()) {
                        updateAuxCallbacks()
                        status = IAudioMusicPlayer.Status.PLAY
                        callback?.onPlayStart()
                    }
                }
            }
        })
        accompanimentTrack?.setOnErrorListener(object : ITXCMMusicTrack.OnErrorListener {
            override fun onError(i: Int, s: String?) {
                this@AMEZegoMusicPlayer.runOnUI {
                    // Errors are always reported below, but only the track matching the current
                    // mode resets status and notifies the caller.
                    if (isPlaying()) {
                        status = IAudioMusicPlayer.Status.IDLE
                        callback?.onPlayError(i)
                    }
                    val build = SonaReportEvent.Builder().setCode(-11019).setSdkCode(i)
                        .setContent("musicTrackAccompaniment播放错误code=$i , msg=$s")
                        .setType(3).build()
                    SonaReport.report(build)
                    // Only codes that AMEMonitor classes as play errors go to its failure report.
                    if (AMEMonitor.isPlayError(i)) {
                        AMEMonitor.reportPlayFail(i, s ?: "")
                    }
                }
            }
        })
        accompanimentTrack?.prepare()
    }

    private fun prepareOriginMusic(musicId: String, bitrateDefinition: String) {
        // 音轨类型 0：原唱
        originTrack = TXCopyrightedMedia.instance()
            .createMusicTrack(TXCMMusicInfo(musicId, bitrateDefinition, 0))
        originTrack?.setOnPreparedListener(object : ITXCMMusicTrack.OnPreparedListener {
            override fun onPrepared() {
                this@AMEZegoMusicPlayer.runOnUI {
                    originPrepared = true
                    originTrack?.start()
                    originAux =
                        (originTrack?.getProxy(ZegoAudioAuxProvider.getAudioAux()) as ITXCMZegoAudioAux?)
                    // When isIdle() is true, the origin track is the one that starts playback and
                    // takes the aux callback.
                    if (isIdle()) {
                        updateAuxCallbacks()
                        status = IAudioMusicPlayer.Status.PLAY
                        callback?.onPlayStart()
                    }
                }
            }
        })
        originTrack?.setOnErrorListener(object : ITXCMMusicTrack.OnErrorListener {
            override fun onError(i: Int, s: String?) {
                this@AMEZegoMusicPlayer.runOnUI {
                    if (isIdle()) {
                        status = IAudioMusicPlayer.Status.IDLE
                        callback?.onPlayError(i)
                    }
                    val build = SonaReportEvent.Builder().setCode(-11019).setSdkCode(i)
                        .setContent("musicTrackOrigin播放错误code=$i , msg=$s")
                        .setType(3).build()
                    SonaReport.report(build)
                    if (AMEMonitor.isPlayError(i)) {
                        AMEMonitor.reportPlayFail(i, s ?: "")
                    }
                }
            }
        })
        originTrack?.prepare()
    }

    /**
     * Stop comes before destroy; both calls are skipped for a null track.
     */
    private fun stopAndDestroyTrack(musicTrack: ITXCMMusicTrack?) {
        musicTrack?.stop()
        musicTrack?.destroy()
    }

    /**
     * Aux callbacks are detached first, so the old proxies stop driving onAuxCallback before their
     * tracks are destroyed. onStop fires only if playback had left IDLE, so resetting an idle
     * player stays silent.
     */
    private fun resetPlayback() {
        cancelPreload()
        originAux?.setZegoAuxCallbackEx(null)
        accompanimentAux?.setZegoAuxCallbackEx(null)
        val wasActive = status != IAudioMusicPlayer.Status.IDLE
        status = IAudioMusicPlayer.Status.IDLE
        stopAndDestroyTrack(originTrack)
        stopAndDestroyTrack(accompanimentTrack)
        originPrepared = false
        accompanimentPrepared = false
        originTrack = null
        accompanimentTrack = null
        originAux = null
        accompanimentAux = null
        if (wasActive) {
            callback?.onStop()
        }
    }

    /**
     * Each call starts from scratch: the previous tracks are destroyed before the new preload
     * begins.
     */
    override fun play(musicId: String, playToken: String, bitrateDefinition: String) {
        this.musicId = musicId
        this.playToken = playToken
        this.bitrateDefinition = bitrateDefinition
        SonaLogger.logError("AMEZegoMusicPlayer play musicId = $musicId , playToken = $playToken , bitrateDefinition = $bitrateDefinition")
        resetPlayback()
        preloadMusic(musicId, bitrateDefinition, playToken, object : IAMEMusicLoaderCallback {
            override fun onSuccess(musicId: String, bitrateDefinition: String) {
                this@AMEZegoMusicPlayer.runOnUI {
                    callback?.onLoadSuccess(musicId)
                    // Tracks are created only after the preload succeeds, so a failed preload
                    // never enables aux.
                    prepareTracks(musicId, bitrateDefinition)
                }
            }

            override fun onError(musicId: String, bitrateDefinition: String, errorCode: Int, errMsg: String?) {
                this@AMEZegoMusicPlayer.runOnUI {
                    // An error code of -2 skips onLoadFailed but is still reported below.
                    if (errorCode != -2) {
                        callback?.onLoadFailed(musicId, errorCode)
                    }
                    val build = SonaReportEvent.Builder().setSdkCode(errorCode)
                        .setContent("MusicPreloaded错误musicId=$musicId , code=$errorCode , msg=$errMsg")
                        .setType(3).build()
                    SonaReport.report(build)
                }
            }

            override fun onStart(musicId: String, bitrateDefinition: String) {
                this@AMEZegoMusicPlayer.runOnUI {
                    callback?.onLoadStart(musicId)
                }
            }

            override fun onProgress(musicId: String, bitrateDefinition: String, progress: Float) {
                this@AMEZegoMusicPlayer.runOnUI {
                    callback?.onLoadProgress(musicId, progress)
                }
            }
        })
    }

    override fun onProgressUpdate(progress: Long) {
        callback?.onPlayProgress(progress)
    }

    /**
     * resetPlayback runs while callback is still set, so onStop can still reach the listener
     * before it is cleared.
     */
    override fun release() {
        resetPlayback()
        // Turns off the shared aux that prepareTracks enabled.
        ZegoAudioAuxProvider.getAudioAux()?.enableAux(false)
        originTrack = null
        accompanimentTrack = null
        callback = null
        disposable?.dispose()
        super.release()
    }

    override fun onAuxCallback(): TXCMAuxDataEx? {
        // Returning null while paused or idle gives Zego no data for this callback.
        if (status == IAudioMusicPlayer.Status.PAUSE || status == IAudioMusicPlayer.Status.IDLE) {
            return null
        }
        // -1 stands for a missing track or a failed read; if neither isIdle() nor isPlaying() is
        // true, no track is read and playback ends.
        var valid = -1
        if (isIdle()) {
            valid = originTrack?.readAudioFrame(originFrameInfo) ?: -1
            if (accompanimentEnabled) {
                accompanimentTrack?.readAudioFrame(accompanimentFrameInfo)
            }
        } else if (isPlaying()) {
            // In this mode the accompaniment frame is read into originFrameInfo, so the same
            // buffer object is returned in both modes.
            valid = accompanimentTrack?.readAudioFrame(originFrameInfo) ?: -1
            if (accompanimentEnabled) {
                originTrack?.readAudioFrame(accompanimentFrameInfo)
            }
        }

        // Example: a read that returns anything other than -1, with a frame timestamp of 1500,
        // sets timestamp to 1500, emits 1500 as progress and returns the frame with packet set to
        // false.
        if (valid != -1) {
            timestamp = originFrameInfo.timestamp
            if (postCallbacks) {
                this@AMEZegoMusicPlayer.runOnUI {
                    onProgressUpdate(timestamp);
                }
            } else {
                progressSubject.onNext(timestamp)
            }
            val data = TXCMAuxDataEx()
            data.auxDataInfo = originFrameInfo
            data.packet = false
            return data
        } else {
            // Status is set at once, so later callbacks return null even before the UI block has
            // destroyed the tracks and reported completion.
            status = IAudioMusicPlayer.Status.IDLE
            this@AMEZegoMusicPlayer.runOnUI {
                stopAndDestroyTrack(originTrack)
                stopAndDestroyTrack(accompanimentTrack)
                timestamp = 0
                originTrack = null
                accompanimentTrack = null
                callback?.onPlayComplete()
            }
            return null
        }
    }

    private fun prepareTracks(musicId: String, bitrateDefinition: String) {
        // Enables the shared aux each time a preload succeeds; release turns it off again.
        ZegoAudioAuxProvider.getAudioAux()?.enableAux(true)
        prepareOriginMusic(musicId, bitrateDefinition)
        prepareAccompanimentMusic(musicId, bitrateDefinition)
    }

    /**
     * Exactly one proxy keeps this object as its callback: the origin one when isIdle() is true,
     * the accompaniment one when isPlaying() is true; if neither holds, nothing changes.
     */
    private fun updateAuxCallbacks() {
        if (isIdle()) {
            accompanimentAux?.setZegoAuxCallbackEx(null)
            originAux?.setZegoAuxCallbackEx(this)
        } else if (isPlaying()) {
            originAux?.setZegoAuxCallbackEx(null)
            accompanimentAux?.setZegoAuxCallbackEx(this)
        }
    }
}
