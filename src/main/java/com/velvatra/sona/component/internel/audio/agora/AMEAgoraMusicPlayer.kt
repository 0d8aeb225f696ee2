package com.velvatra.sona.component.internel.audio.agora

import com.tencent.txcopyrightedmedia.ITXCMMusicTrack
import com.tencent.txcopyrightedmedia.TXCMAudioFrameInfo
import com.tencent.txcopyrightedmedia.TXCMMusicInfo
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.component.audio.IAudioMusicPlayerCallback
import com.velvatra.sona.component.internel.audio.ame.AMEMonitor
import com.velvatra.sona.component.internel.audio.ame.BaseAMEMusicPlayer
import com.velvatra.sona.component.internel.audio.ame.IAMEMusicLoaderCallback
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.util.SonaLogger
import io.agora.rtc2.RtcEngine
import io.reactivex.disposables.Disposable

/**
 * Acts as the AuxCallback of the AgoraAMEControl it owns, so that control pulls buffers and
 * reports sent frames back into this player.
 */
class AMEAgoraMusicPlayer(
    private val audioComponent: AudioComponent?,
    private val rtcEngine: RtcEngine
) : BaseAMEMusicPlayer(audioComponent),
    AgoraAMEControl.AuxCallback {
    private var callback: IAudioMusicPlayerCallback? = null

    /**
     * Becomes PLAY only in the prepared listeners. reset, the end-of-stream path in onAuxCallback
     * and the track error listeners set it back to IDLE.
     */
    @Volatile
    private var status: IAudioMusicPlayer.Status
    private var volume = 100
    private var musicId = ""
    private var playToken = ""
    private var bitrateDefinition = ""
    private var mixVolume = 100

    /**
     * Set in onFrameSent and cleared on the UI thread after completion.
     */
    @Volatile
    private var position: Long = 0
    /**
     * Chooses how onFrameSent delivers the position: true posts it to callback through runOnUI,
     * false pushes it into progressSubject.
     */
    private var pushProgress = false
    private var disposable: Disposable? = null

    /**
     * Created anew on each prepare; reset and the end-of-stream path stop, destroy and null them.
     */
    private var originTrack: ITXCMMusicTrack? = null
    private var accompanimentTrack: ITXCMMusicTrack? = null

    /**
     * Set true in the matching onPrepared and cleared by reset.
     */
    private var originReady = false
    private var accompanimentReady = false
    /**
     * While false, prepareAccompanimentMusic returns at once and accompanimentTrack stays null.
     */
    private var accompanimentEnabled = false

    private var agoraControl: AgoraAMEControl = AgoraAMEControl()
    private var frameInfo = TXCMAudioFrameInfo()

    init {
        status = IAudioMusicPlayer.Status.IDLE
        volume = 100
    }

    /**
     * Loader callbacks are posted through runOnUI, so listener calls and prepareMusic run there
     * rather than on the loader's thread.
     */
    override fun play(musicId: String, playToken: String, bitrateDefinition: String) {
        this.musicId = musicId
        this.playToken = playToken
        this.bitrateDefinition = bitrateDefinition
        // The play token is masked as *** so it never reaches the log.
        SonaLogger.logError("AMEAgoraMusicPlayer play musicId = $musicId , playToken = *** , bitrateDefinition = $bitrateDefinition")
        // Runs before the new preload so the previous preload and tracks are torn down first; if
        // status was not IDLE, onStop fires for the old session.
        reset()
        preloadMusic(
            musicId,
            bitrateDefinition,
            playToken,
            object : IAMEMusicLoaderCallback {
                override fun onStart(musicId: String, bitrateDefinition: String) {
                    runOnUI {
                        callback?.onLoadStart(musicId)
                    }
                }

                override fun onProgress(
                    musicId: String,
                    bitrateDefinition: String,
                    progress: Float
                ) {
                    runOnUI {
                        callback?.onLoadProgress(musicId, progress)
                    }
                }

                override fun onSuccess(musicId: String, bitrateDefinition: String) {
                    runOnUI {
                        callback?.onLoadSuccess(musicId)
                        // Track creation starts only after the load succeeded, using the same
                        // musicId and bitrateDefinition.
                        prepareMusic(musicId, bitrateDefinition)
                    }
                }

                override fun onError(
                    musicId: String,
                    bitrateDefinition: String,
                    errorCode: Int,
                    errMsg: String?
                ) {
                    runOnUI {
                        // error code -2 is reported but not passed to the callback
                        if (errorCode != -2) {
                            callback?.onLoadFailed(musicId, errorCode)
                        }

                        // Reported for every error code, including -2, which the branch above
                        // keeps from the callback.
                        val event =
                            SonaReportEvent.Builder().setSdkCode(errorCode)
                                .setContent("MusicPreloaded错误musicId=$musicId , code=$errorCode , msg=$errMsg")
                                .setType(3)
                                .build()
                        SonaReport.report(event)
                    }
                }
            }
        )
    }

    /**
     * A null track is ignored; otherwise it is stopped before it is destroyed.
     */
    fun stopAndDestroyTrack(musicTrack: ITXCMMusicTrack?) {
        if (musicTrack != null) {
            musicTrack.stop()
            musicTrack.destroy()
        }
    }

    /**
     * agoraControl is stopped before the tracks are destroyed. onStop fires only when status was
     * not already IDLE, so a second reset in a row stays silent.
     */
    override fun reset() {
        agoraControl.stop()
        cancelPreload()
        stopAndDestroyTrack(originTrack)
        stopAndDestroyTrack(accompanimentTrack)
        originReady = false
        accompanimentReady = false
        originTrack = null
        accompanimentTrack = null
        if (status != IAudioMusicPlayer.Status.IDLE) {
            status = IAudioMusicPlayer.Status.IDLE
            callback?.onStop()
        }
    }

    /**
     * Position comes from the origin track even when data is read from the accompaniment; with no
     * origin track it is 0.
     */
    override fun onFrameSent() {
        position = originTrack?.presentTimeMs ?: 0L
        if (pushProgress) {
            runOnUI {
                onProgressUpdate(position)
            }
        } else {
            progressSubject.onNext(position)
        }
    }

    override fun onProgressUpdate(progress: Long) {
        callback?.onPlayProgress(progress)
    }

    /**
     * reset runs while callback is still set, so a pending onStop still reaches it before callback
     * is cleared.
     */
    override fun release() {
        reset()
        originTrack = null
        accompanimentTrack = null
        callback = null
        disposable?.dispose()
        agoraControl.release()
        super.release()
    }

    /**
     * Returns null, meaning no data, while paused or idle.
     */
    override fun onAuxCallback(): DataEntry? {
        if ((status == IAudioMusicPlayer.Status.PAUSE) || (status == IAudioMusicPlayer.Status.IDLE)) {
            return null
        }

        var buffer: ByteArray? = null
        // Starts at -1 so that when neither state branch below applies, the end-of-stream path is
        // taken.
        var bytes: Int? = -1

        if (isIdle()) {
            // Both branches size the buffer by the origin track's minBufferSize; with no origin
            // track the buffer has length 0.
            buffer = ByteArray(originTrack?.minBufferSize ?: 0)
            bytes = originTrack?.read(buffer)
        } else if (isPlaying()) {
            buffer = ByteArray(originTrack?.minBufferSize ?: 0)
            bytes = accompanimentTrack?.read(buffer)
        }

        // A missing track gives null and end of stream gives -1; both end playback. Example: if
        // accompanimentTrack is null in the isPlaying() branch, bytes is null and onPlayComplete
        // follows.
        if ((bytes == -1) || (bytes == null)) {
            // Set at once, before the UI-thread cleanup, so further calls return null instead of
            // reading tracks that are about to be destroyed.
            status = IAudioMusicPlayer.Status.IDLE
            runOnUI {
                stopAndDestroyTrack(originTrack)
                stopAndDestroyTrack(accompanimentTrack)
                position = 0
                originTrack = null
                accompanimentTrack = null
                callback?.onPlayComplete()
            }
            return null
        }

        // Hands over the count read, twice, together with the buffer.
        return DataEntry(bytes, bytes, buffer)
    }

    /**
     * Origin is created first; accompaniment is created only if accompanimentEnabled.
     */
    fun prepareMusic(musicId: String, bitrateDefinition: String) {
        prepareOriginMusic(musicId, bitrateDefinition)
        prepareAccompanimentMusic(musicId, bitrateDefinition)
    }

    /**
     * Takes sampleRate and channels from the same track that onAuxCallback reads in the current
     * state, using 0 when that track is null, then attaches the engine and this callback before
     * start6.
     */
    private fun setupAgoraAux() {
        if (isIdle()) {
            agoraControl.sampleRate = originTrack?.sampleRate ?: 0
            agoraControl.channels = originTrack?.channelCount ?: 0
        } else if (isPlaying()) {
            agoraControl.sampleRate = accompanimentTrack?.sampleRate ?: 0
            agoraControl.channels = accompanimentTrack?.channelCount ?: 0
        }

        agoraControl.rtcEngine = rtcEngine
        agoraControl.setCallback(this)
        agoraControl.start6()
    }

    private fun prepareAccompanimentMusic(musicId: String, bitrateDefinition: String) {
        if (!accompanimentEnabled) {
            return
        }

        // Differs from origin creation only in the last TXCMMusicInfo argument: 1 here, 0 there.
        var trackInfo = TXCMMusicInfo(musicId, bitrateDefinition, 1)
        accompanimentTrack = TXCopyrightedMedia.instance().createMusicTrack(trackInfo)
        accompanimentTrack?.setOnPreparedListener(object : ITXCMMusicTrack.OnPreparedListener {
            // The track is always started, but aux setup, PLAY and onPlayStart happen only when
            // isPlaying() holds.
            override fun onPrepared() {
                runOnUI {
                    accompanimentReady = true
                    accompanimentTrack?.start()
                    if (isPlaying()) {
                        setupAgoraAux()
                        status = IAudioMusicPlayer.Status.PLAY
                        callback?.onPlayStart()
                    }
                }
            }
        })
        accompanimentTrack?.setOnErrorListener(object : ITXCMMusicTrack.OnErrorListener {
            // callback hears of the error only when isPlaying() holds; the -11019 report is sent
            // in every case, and AMEMonitor reports it too when isPlayError accepts the code.
            override fun onError(code: Int, msg: String?) {
                runOnUI {
                    if (isPlaying()) {
                        status = IAudioMusicPlayer.Status.IDLE
                        callback?.onPlayError(code)
                    }

                    val event =
                        SonaReportEvent.Builder().setCode(-11019)
                            .setSdkCode(code).setContent("musicTrackAccompaniment播放错误code=$code , msg=$msg")
                            .setType(3).build()
                    SonaReport.report(event)
                    val monitor = AMEMonitor
                    if (monitor.isPlayError(code)) {
                        monitor.reportPlayFail(code, msg ?: "")
                    }
                }
            }
        })
        // Called after both listeners are attached, so prepared and error events find them in
        // place.
        accompanimentTrack?.prepare()
    }

    private fun prepareOriginMusic(musicId: String, bitrateDefinition: String) {
        var trackInfo = TXCMMusicInfo(musicId, bitrateDefinition, 0)
        originTrack = TXCopyrightedMedia.instance().createMusicTrack(trackInfo)
        originTrack?.setOnPreparedListener(object : ITXCMMusicTrack.OnPreparedListener {
            // Mirrors the accompaniment listener, but gated on isIdle(), the state in which
            // onAuxCallback reads this track.
            override fun onPrepared() {
                runOnUI {
                    originReady = true
                    originTrack?.start()
                    if (isIdle()) {
                        setupAgoraAux()
                        status = IAudioMusicPlayer.Status.PLAY
                        callback?.onPlayStart()
                    }
                }
            }
        })
        originTrack?.setOnErrorListener(object : ITXCMMusicTrack.OnErrorListener {
            // Same reporting as for the accompaniment, with the callback gated on isIdle()
            // instead.
            override fun onError(code: Int, msg: String?) {
                runOnUI {
                    if (isIdle()) {
                        status = IAudioMusicPlayer.Status.IDLE
                        callback?.onPlayError(code)
                    }

                    val event =
                        SonaReportEvent.Builder().setCode(-11019)
                            .setSdkCode(code).setContent("musicTrackOrigin播放错误code=$code , msg=$msg")
                            .setType(3).build()
                    SonaReport.report(event)
                    val monitor = AMEMonitor
                    if (monitor.isPlayError(code)) {
                        monitor.reportPlayFail(code, msg ?: "")
                    }
                }
            }
        })
        originTrack?.prepare()
    }

}
