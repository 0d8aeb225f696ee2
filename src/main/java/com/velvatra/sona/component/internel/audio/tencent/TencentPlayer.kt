/*
 * Plays one background track through TRTC's BGM functions and presents it as an IAudioPlayer.
 * play() resets local state and registers a BGMNotify, and its callbacks are the only place where
 * status becomes PLAY, position and duration are updated, and completion or errors are passed to
 * the registered IAudioPlayerCallback. The looping and start-from variants all call play() and
 * adjust things afterwards, so a loop flag or a seek position must be applied after play() has
 * reset state. The play pattern decides whether the track is also sent to remote listeners at the
 * stored volume or only heard on this device.
 */
package com.velvatra.sona.component.internel.audio.tencent

import android.view.View
import com.tencent.trtc.TRTCCloud
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.audio.IAudioPlayerCallback
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

/**
 *@Description 腾讯播放器
 **/
internal class TencentPlayer(private val trtcCloud: TRTCCloud) : IAudioPlayer {
    override fun setView(view: View?) {
        // 腾讯bgm播放器不用响应渲染视图
    }

    /**
     * Becomes PLAY only in onBGMStart with errCode 0, so right after play() it stays IDLE until
     * TRTC reports the start.
     */
    private var status: IAudioPlayer.Status
    private var position: Long = 0
    private var duration: Long = 0

    /**
     * Taken first from the SDK's playout volume, then reused as the publish volume whenever the
     * pattern is REMOTE.
     */
    private var volume: Int

    private var playPattern: IAudioPlayer.PlayPattern? = null

    private var resumeAfterLoad = false

    private var callback: IAudioPlayerCallback? = null

    init {
        volume = trtcCloud.audioPlayoutVolume
        status = IAudioPlayer.Status.IDLE
    }

    override fun play(url: String, style: IAudioPlayer.PlayPattern) {
        // A track that is still loaded is stopped before the new one is requested.
        if (status != IAudioPlayer.Status.IDLE) {
            trtcCloud.stopBGM()
            status = IAudioPlayer.Status.IDLE
        }
        playPattern = style
        position = 0
        resumeAfterLoad = false
        trtcCloud.playBGM(url, object : TRTCCloud.BGMNotify {
            override fun onBGMStart(errCode: Int) {
                if (errCode == 0) {
                    status = IAudioPlayer.Status.PLAY
                    callback?.onStart()
                } else {
                    callback?.onError(errCode)
                    SonaReport.report(
                        SonaReportEvent.Builder().setCode(-12019).setSdkCode(errCode)
                            .setContent("tencent播放器播放错误").setType(3).build()
                    )
                }
            }

            override fun onBGMProgress(progress: Long, total: Long) {
                position = progress
                duration = total
                callback?.onProgress(progress)
            }

            override fun onBGMComplete(errCode: Int) {
                if (errCode == 0) {
                    // resumeAfterLoad is set by playLoop and cleared by play(), so only looping
                    // tracks take this branch. A successful completion then replays the track
                    // instead of calling onComplete().
                    if (!resumeAfterLoad) {
                        callback?.onComplete()
                        position = 0
                        status = IAudioPlayer.Status.IDLE
                    } else {
                        position = 0
                        status = IAudioPlayer.Status.IDLE
                        // Status is set to IDLE before this call so that the play() inside
                        // playLoop skips stopBGM, and playLoop sets the loop flag again for the
                        // next round.
                        playLoop(url, style)
                    }
                } else {
                    position = 0
                    status = IAudioPlayer.Status.IDLE
                    callback?.onError(errCode)
                }
            }
        })

        // LOCAL publishes at volume 0, so only this device hears the track. REMOTE publishes at
        // the stored volume. Any other pattern leaves the publish volume unchanged.
        when (style) {
            IAudioPlayer.PlayPattern.LOCAL -> {
                trtcCloud.setBGMPublishVolume(0)
            }
            IAudioPlayer.PlayPattern.REMOTE -> {
                trtcCloud.setBGMPublishVolume(volume)
            }
            else -> {
            }
        }
    }

    override fun pause() {
        // Pause only acts while PLAY. A call before onBGMStart or after completion does nothing
        // and does not fire onPause.
        if (status == IAudioPlayer.Status.PLAY) {
            trtcCloud.pauseBGM()
            status = IAudioPlayer.Status.PAUSE
            callback?.onPause()
        }
    }

    /**
     * Unlike pause, resume does not check the status and fires no callback.
     */
    override fun resume() {
        trtcCloud.resumeBGM()
        status = IAudioPlayer.Status.PLAY
    }

    override fun playFrom(url: String, position: Long, playStyle: IAudioPlayer.PlayPattern) {
        this.play(url, playStyle)
        // The seek is sent right after playBGM, before onBGMStart has reported that playback
        // started.
        trtcCloud.setBGMPosition(position.toInt())
    }

    override fun playLoopFrom(url: String, position: Long, playStyle: IAudioPlayer.PlayPattern) {
        playLoop(url, playStyle)
        trtcCloud.setBGMPosition(position.toInt())
    }

    override fun playLoop(url: String, playStyle: IAudioPlayer.PlayPattern) {
        this.play(url, playStyle)
        // Set after play() because play() clears it.
        resumeAfterLoad = true
    }

    /**
     * The callback is cleared, so nothing more is delivered until setPlayerCallback is called again.
     */
    override fun stop() {
        if (status != IAudioPlayer.Status.IDLE) {
            trtcCloud.stopBGM()
            status = IAudioPlayer.Status.IDLE
        }
        callback = null
    }


    override fun enableCapture(capture: Boolean) {

    }

    override fun getCurrentPosition(): Long {
        return position
    }

    override fun getStatus(): IAudioPlayer.Status = status

    override fun getDuration(): Long = duration

    override fun seek(position: Long) {
        // Seeks are ignored while IDLE, which includes the time between play() and a successful
        // onBGMStart.
        if (status != IAudioPlayer.Status.IDLE) {
            trtcCloud.setBGMPosition(position.toInt())
        }
    }

    override fun setVolume(volume: Int) {
        trtcCloud.setBGMPlayoutVolume(volume)
        // Local playout always follows the new volume. The published volume follows only for
        // REMOTE, matching the choice made in play().
        if (playPattern == IAudioPlayer.PlayPattern.REMOTE)
            trtcCloud.setBGMPublishVolume(volume)
        this.volume = volume
    }

    override fun setPlayerCallback(callback: IAudioPlayerCallback?) {
        this.callback = callback
    }


}
