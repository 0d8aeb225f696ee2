/*
 * Plays licensed music through the TRTC audio effect manager in two stages. play stops any current
 * track, asks the base class to preload the requested one, and relays load start, progress,
 * success and failure to the registered callback on the UI thread. On load success it builds a
 * music URI from the id, source and bitrate and starts playback, with an observer that turns
 * engine start, progress and completion events into status changes and callback calls. status and
 * position are shared by these paths. release stops playback, detaches the observer and clears the
 * callback before the base class releases.
 */
package com.velvatra.sona.component.internel.audio.tencent

import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.component.audio.IAudioMusicPlayerCallback
import com.velvatra.sona.component.internel.audio.ame.BaseAMEMusicPlayer
import com.velvatra.sona.component.internel.audio.ame.IAMEMusicLoaderCallback
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

/**
 * Tencent Audio Media Engine,基于腾讯云trtc SDK提供的功能实现
 */
class AMETencentMusicPlayer(mTRTCCloud: TRTCCloud, component: AudioComponent?) : BaseAMEMusicPlayer(component) {

    private val trtcCloud: TRTCCloud = mTRTCCloud
    /**
     * Every start, stop and observer call uses this one slot, so a new track takes the place of
     * the previous one.
     */
    private val musicEffectId = 0
    private val musicSource = 0

    private val playoutVolume: Int = mTRTCCloud.audioPlayoutVolume

    private var status = IAudioMusicPlayer.Status.IDLE
    private var position: Long = 0
    private var volume = 100

    private var callback: IAudioMusicPlayerCallback? = null

    override fun play(musicId: String, playToken: String, bitrateDefinition: String) {
        // Any non-IDLE status means a track may still occupy the slot, so it is stopped before the
        // next one is preloaded.
        if (status != IAudioMusicPlayer.Status.IDLE) {
            trtcCloud.audioEffectManager.stopPlayMusic(musicEffectId);
            status = IAudioMusicPlayer.Status.IDLE
        }
        this.preloadMusic(
                musicId,
                bitrateDefinition,
                playToken,
                object : IAMEMusicLoaderCallback {
                    override fun onSuccess(musicId: String, bitrateDefinition: String) {
                        // onLoadSuccess is delivered before playback is started, so listeners see
                        // the load succeed before any onPlayStart.
                        runOnUI {
                            this@AMETencentMusicPlayer.callback?.onLoadSuccess(musicId)
                            startPlayMusic2(musicId, bitrateDefinition)
                        }
                    }

                    override fun onProgress(musicId: String, bitrateDefinition: String, progress: Float) {
                        runOnUI {
                            this@AMETencentMusicPlayer.callback?.onLoadProgress(musicId, progress)
                        }
                    }

                    override fun onStart(musicId: String, bitrateDefinition: String) {
                        runOnUI {
                            this@AMETencentMusicPlayer.callback?.onLoadStart(musicId)
                        }

                    }

                    override fun onError(musicId: String, bitrateDefinition: String, errorCode: Int, errMsg: String?) {
                        runOnUI {
                            // -2 is not passed on to the callback, only reported
                            if (errorCode != -2) {
                                this@AMETencentMusicPlayer.callback?.onLoadFailed(musicId, errorCode)
                            }
                            val errContent = "MusicPreloaded错误" + "musicId=" + musicId + " , code=" + errorCode + " , msg=" + errMsg
                            // Every load error, including code -2, is reported with its SDK code
                            // and message.
                            SonaReport.report(SonaReportEvent.Builder().setSdkCode(errorCode).setContent(errContent).setType(3).build())
                        }
                    }
                })
    }

    /**
     * Forwards progress pushed by the base class without updating position, unlike the observer's
     * onPlayProgress.
     */
    override fun onProgressUpdate(progress: Long) {
        this.callback?.onPlayProgress(progress)
    }

    override fun release() {
        if (status != IAudioMusicPlayer.Status.IDLE) {
            trtcCloud.audioEffectManager.stopPlayMusic(musicEffectId);
            status = IAudioMusicPlayer.Status.IDLE
        }
        // The observer is detached after stopping, so later engine events for this slot no longer
        // touch status or the cleared callback.
        trtcCloud.audioEffectManager.setMusicObserver(musicEffectId, null);
        this.callback = null
        super.release()
    }

    private fun startPlayMusic2(musicId: String, bitrateDefinition: String) {
        position = 0
        val musicParam = TXAudioEffectManager.AudioMusicParam(
                musicEffectId,
                TXCopyrightedMedia.genMusicURI(musicId, musicSource, bitrateDefinition)
        )
        // publish = true makes TRTC send the track to remote users as well as playing it locally.
        musicParam.publish = true

        // The observer is registered before startPlayMusic so that the engine's onStart for this
        // track is not missed.
        trtcCloud.audioEffectManager.setMusicObserver(musicEffectId,
                object : TXAudioEffectManager.TXMusicPlayObserver {
                    override fun onStart(id: Int, errCode: Int) {
                        // Status is set to PLAY when playback is requested; on failure it returns
                        // to IDLE.
                        if (errCode == 0) {
                            status = IAudioMusicPlayer.Status.PLAY
                            this@AMETencentMusicPlayer.callback?.onPlayStart()
                        } else {
                            // The PLAY status set before startPlayMusic is rolled back, so a later
                            // play or release skips stopPlayMusic.
                            status = IAudioMusicPlayer.Status.IDLE
                            this@AMETencentMusicPlayer.callback?.onPlayError(errCode)
                            SonaReport.report(SonaReportEvent.Builder().setCode(-12019).setSdkCode(errCode).setContent("Tencent AME播放错误 errCode = $errCode").setType(3).build())
                        }
                    }

                    override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
                        // position holds the engine's current timestamp in milliseconds, and
                        // durationMS is not kept.
                        position = curPtsMS
                        this@AMETencentMusicPlayer.callback?.onPlayProgress(position)
                    }

                    override fun onComplete(id: Int, errCode: Int) {
                        // Both outcomes reset position to 0 and status to IDLE. errCode 0 calls
                        // onPlayComplete, and any other code calls onPlayError(errCode).
                        if (errCode == 0) {
                            position = 0
                            status = IAudioMusicPlayer.Status.IDLE
                            this@AMETencentMusicPlayer.callback?.onPlayComplete()
                        } else {
                            position = 0
                            status = IAudioMusicPlayer.Status.IDLE
                            this@AMETencentMusicPlayer.callback?.onPlayError(errCode)
                        }
                    }

                })
        // PLAY is set before the engine confirms, so a play or release that arrives in between
        // still stops this track.
        status = IAudioMusicPlayer.Status.PLAY
        trtcCloud.audioEffectManager.startPlayMusic(musicParam)
    }

}
