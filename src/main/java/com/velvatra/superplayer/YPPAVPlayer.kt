/*
 * Wraps a YPPVideoView as an AbsSuperPlayer, turning the base class's play, pause, seek and
 * release calls into calls on that view. Its callbacks turn view events into status changes,
 * notify the base class's vod, state and live listener lists, and send timings and errors to
 * Soraka. A view exists only after setScene has inflated and configured one, and release drops it
 * again. Until then every view call is skipped through the null-safe operator. Playback starts
 * asynchronously: play prepares the source, onPrepared starts it, and info events then drive the
 * status.
 */
package com.velvatra.superplayer

import android.content.Context
import android.graphics.Bitmap
import android.slkmedia.mediaplayer.MediaDataListener
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.VideoViewListener
import android.slkmedia.mediaplayer.YPPVideoView
import android.text.TextUtils
import android.view.View

import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

import java.util.UUID

class YPPAVPlayer : AbsSuperPlayer() {

    private val tag: String = YPPAVPlayer::class.java.simpleName
    /**
     * Null until setScene runs and again after release, so every use goes through the safe-call
     * operator.
     */
    private var playerView: YPPVideoView? = null

    /**
     * Must run on each newly inflated view, because the options and both listeners are attached to
     * that view instance and are lost when setScene replaces it.
     */
    private fun setupVideoView() {
        val mps = MediaPlayer.MediaPlayerOptions()
        mps.mediaPlayerMode = 2
        mps.videoDecodeMode = 2
        mps.externalRenderMode = 1
        mps.isUseNewPrivateMediaPlayerCore = true
        //设置播放器参数
        playerView?.initialize(mps, YPPVideoView.TEXTUREVIEW_CONTAINER, false)

        //设置播放器回调接口
        playerView?.setListener(object : VideoViewListener {
            // Time at which the current buffering started, 0 when not buffering
            var bufferStartTime = 0L

            override fun OnSeekComplete() {

            }

            override fun onBufferingUpdate(i: Int) {

            }

            override fun onCompletion() {
                setStatus(PlayerStatus.END)
                LogUtil.i(tag, "callback----onCompletion")
                vodListeners.forEach {
                    it?.onCompletion()
                }
            }

            // Every error sets ERROR status and is reported to Soraka along with the current url.
            // Live listeners get a failed play result only while a play is still pending, and the
            // flag is then cleared so no second result follows.
            override fun onError(errorType: Int, errorCode: Int) {
                setStatus(PlayerStatus.ERROR)
                LogUtil.i(tag, "callback----onError: $errorType, $errorCode")
                stateListeners.forEach {
                    it?.onError(errorType, "")
                }
                if (preparing == true) {
                    liveListeners.forEach { it?.onPlayResult(false) }
                    preparing = false
                }
                Soraka.instance.reportErrorWithExt(
                    scene = "LIVE_PLAYER_PRIVATE",
                    event = "PLAYER_ERROR",
                    reason = "播放器报错 $errorType",
                    content = errorCode.toString(),
                    ext = mapOf("url" to url)
                )
            }

            // Info types 512, 521, 511 and 502 only feed the monitor. Types 521 and 511 are
            // multiplied by 1000 first, so an infoCode of 3 is stored as 3000. Info types not
            // listed here are ignored.
            override fun onInfo(infoType: Int, infoCode: Int) {
                when (infoType) {
                    512 -> {
                        playerMonitor2.setDnsAnalysisTime(infoCode)
                    }
                    521 -> {
                        playerMonitor2.setFirstPacketTime(infoCode * 1000)
                    }
                    511 -> {
                        playerMonitor2.setFormatOpenTime(infoCode * 1000)
                    }
                    502 -> {
                        playerMonitor2.setFormatReadTime(infoCode)
                    }
                    601 -> {
                        Soraka.instance.recordMonitorDetailed(
                            any = this,
                            monitorType = MonitorType.CUSTOM,
                            typeName = "LIVE_PLAYER_PRIVATE",
                            monitorSubType = MonitorSubType.STEP,
                            subTypeName = "SERVER_CONNECTED",
                            forceUpload = false,
                            ext = mapOf("url" to url)
                        )
                    }
                    // Replays the current url and mode with refresh set to true, which forces the
                    // full restart path in play whatever the playing state.
                    202 -> {
                        play(url, mode, true)
                    }
                    // Either code marks playback as running. The pending play result is sent as a
                    // success at most once, guarded by the same flag that onError clears.
                    400, 403 -> {
                        Soraka.instance.recordMonitorDetailed(
                            any = this,
                            monitorType = MonitorType.CUSTOM,
                            typeName = "LIVE_PLAYER_PRIVATE",
                            monitorSubType = MonitorSubType.END,
                            subTypeName = "RENDER_FIRST_KEY_FRAME",
                            forceUpload = false
                        )
                        setStatus(PlayerStatus.PLAYING)
                        LogUtil.i(tag, "callback----onPlaying")
                        stateListeners.forEach {
                            it?.onCompleted()
                        }
                        if (preparing == true) {
                            liveListeners.forEach { it?.onPlayResult(true) }
                            preparing = false
                        }
                    }
                    // Records when buffering began so that the end event can measure the stall.
                    401 -> {
                        bufferStartTime = System.currentTimeMillis()
                        setStatus(PlayerStatus.LOADING)
                        LogUtil.i(tag, "callback----onLoading")
                        stateListeners.forEach {
                            it?.onPrepared()
                        }
                    }
                    402 -> {
                        val ts = System.currentTimeMillis() - bufferStartTime

                        // A stall is reported only if a start time was recorded and more than 800
                        // ms have passed. For example, a start at 1000 and an end at 2000 gives ts
                        // = 1000, which is reported and resets the start to 0. An end at 1500
                        // gives 500, which is not reported and leaves the start time as it was.
                        if(bufferStartTime != 0L && ts > 800) {
                            Soraka.instance.reportErrorWithExt(
                                scene = "LIVE_PLAYER_PRIVATE",
                                event = "PLAYER_BLOCK",
                                reason = "播放器卡顿",
                                content = "卡顿 $ts ms",
                                ext = mapOf("url" to url)
                            )
                            bufferStartTime = 0
                        }
                    }
                }
            }

            // Preparation was started with prepareAsync, so playback begins here rather than
            // inside play.
            override fun onPrepared() {
                playerView?.start()
            }

            override fun onVideoSizeChanged(w: Int, h: Int) {
                playerMonitor2.setVideoWidth(w)
                playerMonitor2.setVideoHeight(h)
            }
        })
        // SEI payloads from the video stream go to live listeners as raw bytes.
        playerView?.setMediaDataListener(object : MediaDataListener {
            override fun onVideoSEI(bFrame: ByteArray, size: Int) {
                liveListeners.forEach { it?.onDataReceived(bFrame) }
            }
        })
    }

    override fun play(url: String, mode: Int, refresh: Boolean) {
        LogUtil.i(tag, "start url: [$url] mode: [$mode] refresh: [$refresh]")
        // An empty url leaves mode and player state untouched.
        if (TextUtils.isEmpty(url)) return

        this.mode = mode
        // No mode given: pick the default one for the current scene
        if (this.mode == -1) {
            when (scene) {
                0 -> {
                    this.mode = 2
                }
                1 -> {
                    this.mode = 3
                }
            }
        }

        // setDataSource is always evaluated first because it is the left operand. The player
        // restarts unless it returns true while the view is already playing and refresh is false.
        if (!setDataSource(url, this.mode) || !isPlaying() || refresh) {
            LogUtil.i(tag, "really start")
            Soraka.instance.recordMonitorDetailed(
                any = UUID.randomUUID().toString(),
                monitorType = MonitorType.CUSTOM,
                typeName = "LIVE_PLAYER_PRIVATE",
                monitorSubType = MonitorSubType.START,
                subTypeName = "START_TO_PLAY",
                forceUpload = false,
                ext = mapOf("url" to url)
            )

            // The old stream is stopped with true before the new source is set and prepared, and
            // the play result arrives later through onInfo or onError.
            super.play(url, this.mode, refresh)
            playerView?.stop(true)
            playerView?.setDataSource(url, this.mode)
            playerView?.prepareAsync()
        }
    }

    override fun seek(time: Int) {
        playerView?.seekTo(time)
    }

    override fun pause() {
        LogUtil.i(tag, "pause")
        // Pausing is forwarded only while the view reports that it is playing, so a pause during
        // loading leaves the base state as it is.
        if (playerView !== null && playerView?.isPlaying == true) {
            super.pause()
            playerView?.pause()
        }
    }

    override fun resume() {
        LogUtil.i(tag, "resume")
        // Resuming works only from PAUSE, which keeps it from starting a stopped or failed stream.
        if (status === PlayerStatus.PAUSE) {
            super.resume()
            playerView?.start()
        }
    }

    override fun stop(clear: Boolean) {
        LogUtil.i(tag, "stop clear: $clear")
        super.stop(clear)
        playerView?.stop(clear)
    }

    /**
     * Each call discards the current view and builds a fresh one, so it must come before play, and
     * any view returned earlier by getVideoView is no longer used.
     */
    override fun setScene(scene: Int) {
        LogUtil.i(tag, "init scene: $scene")
        super.setScene(scene)
        playerView?.stop(true)
        playerView?.release()
        playerView = View.inflate(EnvironmentService.getInstance().context, R.layout.ypp_superplayer_yppvideoview, null) as YPPVideoView
        setupVideoView()
    }

    override fun mute(toMute: Boolean) {
        LogUtil.i(tag, "mute $toMute")
        playerView?.setVolume(if (toMute) 0f else 1f)
    }

    override fun setVideoScalingMode(scaleMode: Int) {
        LogUtil.i(tag, "setVideoScalingMode $scaleMode")
        super.setVideoScalingMode(scaleMode)
        // Scaling mode 0 is passed to the view as 2 and mode 1 as 1. Any other value reaches only
        // the base class.
        when (scaleMode) {
            0 -> playerView?.setVideoScalingMode(2)
            1 -> playerView?.setVideoScalingMode(1)
        }
    }

    override fun getVideoView(): View? {
        return this.playerView
    }

    override fun isPlaying(): Boolean {
        return playerView != null && playerView?.isPlaying() == true
    }

    override fun captureScreenshot(ctx: Context, func: (Bitmap) -> Unit) {
        // The callback runs only when the view exists and returns a frame, otherwise func is never
        // called.
        playerView?.getLastFrameWhenLiveStop(ctx)?.let(func)
    }

    /**
     * The new url is used for the monitor record, which is made before the base call runs.
     */
    override fun switchResolutionWithURL(url: String, func: (Bitmap) -> Unit) {
        LogUtil.i(tag, "switchResolutionWithURL: $url")
        Soraka.instance.recordMonitorDetailed(
            any = UUID.randomUUID().toString(),
            monitorType = MonitorType.CUSTOM,
            typeName = "LIVE_PLAYER_PRIVATE",
            monitorSubType = MonitorSubType.START,
            subTypeName = "START_TO_PLAY",
            forceUpload = false,
            ext = mapOf("url" to url)
        )

        super.switchResolutionWithURL(url, func)
        // Unlike play, this stops with false and reuses the current mode, so only the url changes.
        playerView?.stop(false)
        playerView?.setDataSource(url, mode)
        playerView?.prepareAsync()
    }

    override fun release() {
        LogUtil.i(tag, "release")
        super.release()
        playerView?.stop(true)
        playerView?.release()
        // After this, the methods above do nothing until setScene builds a new view.
        playerView = null
    }
}
