/*
 * Adapts the Tencent live player to the AbsSuperPlayer contract for live RTMP and FLV streams.
 * setScene must run first: it builds the video view and the SDK player and wires three listeners,
 * and play or switchResolutionWithURL then restart the stream. The audio PCM and video render
 * callbacks measure the wall-clock gap between deliveries against stuckThreshold to report blocks
 * and to move status to PLAYING. SDK play events drive status, the listener callbacks and the
 * monitor records, and net-status bundles fill mediaInfo. The switching flag is set on each
 * restart and cleared by event 2004, and while it is set the frame callbacks do no gap checks.
 */
package com.velvatra.superplayer

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.velvatra.environment.EnvironmentService
import com.velvatra.superplayer.data.StreamType
import com.velvatra.superplayer.monitor.MediaQualityReportPlayerEventBean
import com.velvatra.superplayer.monitor.PlayerEventMonitor
import com.velvatra.util.log.LogUtil

class TencentLivePlayer : AbsSuperPlayer() {

    /**
     * Created by setScene and set to null by release; the frame callbacks post their status
     * changes through it, so with no view those posts are skipped.
     */
    private var videoView: TXCloudVideoView? = null

    /**
     * Null until setScene runs, and every use is a safe call, so earlier calls never reach the
     * SDK.
     */
    private var txPlayer: TXLivePlayer? = null

    /**
     * Milliseconds from lastUpdateTime to event 2001, used by the 2028 record and then reset to 0;
     * if 2001 never arrived, 2028 reports its own cost as the prepare cost.
     */
    private var prepareCost = 0L

    /**
     * Time of the previous 2007 event, 0 until the first one, read and updated only by checkStall.
     */
    private var lastEventTime = 0L

    /**
     * Volatile so isAvailable sees writes from any thread; set true on event 2003 and false when
     * play restarts or stop runs.
     */
    @Volatile
    private var started = false

    /**
     * Set by play and switchResolutionWithURL and cleared only by event 2004, so the gap across a
     * restart is never reported as a block.
     */
    private var switching = false

    private val logTag3 = "TencentLivePlayer: "

    /**
     * Builds a new view and player on each call and applies the fixed config through
     * initVideoView.
     */
    override fun setScene(scene: Int) {
        LogUtil.log("${logTag3}init scene: $scene")
        super.setScene(scene)
        val context = EnvironmentService.getInstance().context
        videoView = View.inflate(context, R.layout.ypp_superplayer_txvideoview, null) as TXCloudVideoView
        txPlayer = TXLivePlayer(EnvironmentService.getInstance().context)
        // Fill-screen matches scaling mode 0 in setVideoScalingMode.
        txPlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
        txPlayer?.setPlayerView(videoView)
        initVideoView()
    }

    // RTMP playback only in scene 0, FLV otherwise
    private fun getPlayType(url: String) = if (getScene() == 0 && url.startsWith("rtmp://")) TXLivePlayer.PLAY_TYPE_LIVE_RTMP else TXLivePlayer.PLAY_TYPE_LIVE_FLV

    private fun initVideoView() {
        // 配置播放参数
        val playConfig = TXLivePlayConfig()
        // Cache starts at 5 seconds and may auto-adjust between 1 and 5; a failed connection is
        // retried 6 times, 3 seconds apart.
        playConfig.setCacheTime(5f)
        playConfig.setAutoAdjustCacheTime(true)
        playConfig.setMaxAutoAdjustCacheTime(5f)
        playConfig.setMinAutoAdjustCacheTime(1f)
        playConfig.setConnectRetryCount(6)
        playConfig.setConnectRetryInterval(3)
        // These two flags let the SDK deliver the message and metadata bundles read in the 2012
        // and 2028 branches.
        playConfig.setEnableMessage(true)
        playConfig.setEnableMetaData(true)
        playConfig.setVideoBlockThreshold(800)
        txPlayer?.setConfig(playConfig)
        txPlayer?.enableHardwareDecode(true)

        txPlayer?.setAudioRawDataListener(object : TXLivePlayer.ITXAudioRawDataListener {
            override fun onAudioInfoChanged(sampleRate: Int, channels: Int, bitDepth: Int) {
            }

            // Runs only for audio streams outside a switch. With stuckThreshold 1000, a previous
            // stamp of 10000 and now 11500, the gap of 1500 exceeds it, so reportBlock(1500) runs;
            // a smaller gap instead promotes status to PLAYING if it is not already.
            override fun onPcmDataAvailable(data: ByteArray, timestamp: Long) {
                if (streamType == StreamType.AUDIO && !switching) {
                    val ct = System.currentTimeMillis()
                    when {
                        // A zero position means no stamp yet, as after event 2004 or
                        // setBufferThreshold, so the first buffer only stamps the time.
                        position == 0L -> {
                            position = ct
                            return
                        }
                        ct - position > stuckThreshold -> {
                            if (data.isNotEmpty()) reportBlock(ct - position)
                        }
                        status != PlayerStatus.PLAYING -> {
                            // Posting runs the change and the onCompleted calls on the view's UI
                            // thread.
                            videoView?.post {
                                status = PlayerStatus.PLAYING
                                stateListeners.forEach {
                                    it?.onCompleted()
                                }
                            }
                        }
                    }
                    // Empty buffers leave the stamp alone, so the gap keeps growing until real
                    // audio arrives.
                    if (data.isNotEmpty()) position = ct
                }
            }
        })

        txPlayer?.setVideoRenderListener(object : TXLivePlayer.ITXLivePlayVideoRenderListener {
            // Same gap logic for video streams, except that every rendered frame refreshes the
            // stamp.
            override fun onRenderVideoFrame(texture: TXLivePlayer.TXLiteAVTexture?) {
                if (streamType == StreamType.VIDEO && !switching) {
                    val ct = System.currentTimeMillis()
                    when {
                        position == 0L -> {
                            position = ct
                            return
                        }
                        ct - position > stuckThreshold -> {
                            reportBlock(ct - position)
                        }
                        status != PlayerStatus.PLAYING -> {
                            videoView?.post {
                                status = PlayerStatus.PLAYING
                                stateListeners.forEach {
                                    it?.onCompleted()
                                }
                            }
                        }
                    }
                    position = ct
                }
            }

        }, null)

        txPlayer?.setPlayListener(object : ITXLivePlayListener {
            override fun onPlayEvent(event: Int, param: Bundle) {
                if (event != 2012 && event != 2005) {
                    LogUtil.log("${logTag3}onPlayEvent event:$event param: $param")
                }
                when (event) {
                    2001 -> {
                        // Time from lastUpdateTime to this event, kept for the PREPARE record in
                        // the 2028 branch.
                        prepareCost = System.currentTimeMillis() - lastUpdateTime
                    }
                    2009 -> {
                        liveListeners.forEach {
                            it?.onVideoSizeChanged(param.getInt("EVT_PARAM1"), param.getInt("EVT_PARAM2"))
                        }
                    }
                    2012 -> {
                        val data = param.getByteArray("EVT_GET_MSG")
                        liveListeners.forEach {
                            it?.onDataReceived(data)
                        }
                    }
                    2028 -> {
                        // Total time since lastUpdateTime, recorded as the PREPARE cost.
                        val cost = System.currentTimeMillis() - lastUpdateTime
                        playerMonitor?.record { mu ->
                            mu.update(eventType = PlayerEventMonitor.EventType.PREPARE.name,
                                    cost = cost, prepareCost = if (prepareCost != 0L) prepareCost else cost,
                                    bufferCost = -1L, blockCost = -1L, details = "")
                        }
                        // Reset so the next stream falls back to its own cost if 2001 does not
                        // come.
                        prepareCost = 0
                        liveListeners.forEach {
                            it?.onMetadata(param.getBundle("EVT_GET_METADATA"))
                        }
                    }
                    2003 -> {
                        // Marks the player available and records the same elapsed time as the
                        // first-buffer cost and as the play-success cost.
                        started = true
                        val cost = System.currentTimeMillis() - lastUpdateTime
                        (getMonitorValue(PlayerEventMonitor.PlayerMonitorScene.MEDIA_QUALITY_REPORT) as? MediaQualityReportPlayerEventBean)?.reportPlaySuccess("$cost", playerMonitor?.elapsedTime().toString())
                        Soraka.instance.recordMonitorDetailed(this@TencentLivePlayer,
                                MonitorType.CUSTOM, "LIVE_PLAYER_TENCENT", MonitorSubType.END,
                                "RENDER_FIRST_KEY_FRAME", false, mapOf("url" to url))
                        playerMonitor?.record { mu ->
                            mu.update(eventType = PlayerEventMonitor.EventType.FIRST_BUFFER.name,
                                    cost = -1L, prepareCost = -1L, bufferCost = cost, blockCost = -1L, details = "")
                        }
                        // Only listeners that are AbsIPlayerStateListener get onEmpty.
                        stateListeners.forEach {
                            if (it is AbsIPlayerStateListener) it.onEmpty()
                        }
                    }
                    2004 -> {
                        status = PlayerStatus.PLAYING
                        // Clearing the stamp makes the next frame callback re-stamp instead of
                        // measuring across the restart.
                        position = 0
                        switching = false
                        stateListeners.forEach {
                            it?.onCompleted()
                        }
                        // onPlayResult(true) is sent at most once per prepare because preparing is
                        // cleared right after.
                        if (preparing == true) {
                            liveListeners.forEach {
                                it?.onPlayResult(true)
                            }
                            preparing = false
                        }
                    }
                    2006 -> {
                        // Marks the stream ended and notifies the VOD listeners.
                        status = PlayerStatus.END
                        vodListeners.forEach {
                            it?.onCompletion()
                        }
                    }
                    2007 -> {
                        // Passes the current time to checkStall.
                        checkStall(System.currentTimeMillis())
                    }
                    -2307, -2306, -2305, -2304, -2303, -2302, -2301 -> {
                        // Each listed error code sets ERROR, notifies the state listeners, answers
                        // a pending prepare with false and reports to Soraka, the event monitor
                        // and the quality bean.
                        status = PlayerStatus.ERROR
                        stateListeners.forEach {
                            it?.onError(event, "")
                        }
                        if (preparing == true) {
                            liveListeners.forEach {
                                it?.onPlayResult(false)
                            }
                            preparing = false
                        }
                        if (event < 0) {
                            Soraka.instance.reportErrorWithExt("LIVE_PLAYER_TENCENT", "PLAYER_ERROR", "播放器报错 $event", param.toString(), mapOf(
                                    "url" to url
                            ))
                            playerMonitor?.record { mu ->
                                mu.update(eventType = PlayerEventMonitor.EventType.EXCEPTION.name,
                                        cost = -1L, prepareCost = -1L, bufferCost = -1L, blockCost = -1L,
                                        details = "$event - $param")
                            }
                        }
                        (getMonitorValue(PlayerEventMonitor.PlayerMonitorScene.MEDIA_QUALITY_REPORT) as? MediaQualityReportPlayerEventBean)?.reportPlayerError(event, param.toString())
                    }
                }
            }

            override fun onNetStatus(status: Bundle) {
                // Bitrates are multiplied by 1000, so a VIDEO_BITRATE of 1500 is stored as
                // 1500000.
                mediaInfo.videoBitrate = status.getInt("VIDEO_BITRATE") * 1000
                mediaInfo.videoFps = status.getInt("VIDEO_FPS")
                mediaInfo.audioBitrate = status.getInt("AUDIO_BITRATE") * 1000
                mediaInfo.videoWidth = status.getInt("VIDEO_WIDTH")
                mediaInfo.videoHeight = status.getInt("VIDEO_HEIGHT")
                mediaInfo.netSpeed = status.getInt("NET_SPEED")
                val cdnIp = status.getString("SERVER_IP")
                val svrRTT = status.getInt("NET_SPEED")
                (getMonitorValue(PlayerEventMonitor.PlayerMonitorScene.MEDIA_QUALITY_REPORT) as? MediaQualityReportPlayerEventBean)?.setCdnIp(cdnIp)
                playerMonitor?.update(cdnIP = cdnIp, svrRTT = svrRTT)
            }
        })
    }


    /**
     * The first call only stamps the time. Later, a gap above 120000 ms sets LOADING and calls
     * onPrepared: with a stamp of 1000 and ct 125000 the gap is 124000, so it fires. Each later
     * call then stamps ct.
     */
    private fun checkStall(ct: Long) {
        when (lastEventTime) {
            0L -> {
                lastEventTime = System.currentTimeMillis()
            }
            else -> {
                if (ct - lastEventTime > 120000) {
                    status = PlayerStatus.LOADING
                    stateListeners.forEach {
                        it?.onPrepared()
                    }
                }
                lastEventTime = ct
            }
        }
    }

    /**
     * Asks the SDK directly, so it is false before setScene.
     */
    override fun isPlaying(): Boolean = txPlayer?.isPlaying == true

    override fun getVideoView(): View? = videoView

    override fun mute(toMute: Boolean) {
        LogUtil.log("${logTag3}mute $toMute")
        txPlayer?.setMute(toMute)
    }

    /**
     * True only after event 2003 since the last play or stop.
     */
    override fun isAvailable(): Boolean = started

    /**
     * ctx is not used, and func may receive a null bitmap from the snapshot.
     */
    override fun capture(ctx: Context, func: (Bitmap?) -> Unit) {
        txPlayer?.snapshot {
            func(it)
        }
    }

    override fun switchResolutionWithURL(url: String, func: (Bitmap) -> Unit) {
        LogUtil.log("${logTag3}switchResolutionWithURL: $url")
        // Suppresses the frame gap checks until event 2004 arrives for the new URL.
        switching = true
        Soraka.instance.recordMonitorByType(this, MonitorType.CUSTOM, "LIVE_PLAYER_TENCENT")
        Soraka.instance.recordMonitorDetailed(this, MonitorType.CUSTOM, "LIVE_PLAYER_TENCENT", MonitorSubType.START, "START_TO_PLAY", false
                , mapOf("url" to url))
        super.switchResolutionWithURL(url, func)
        // The snapshot is requested before stopPlay, and func is called only with a non-null
        // bitmap.
        txPlayer?.snapshot {
            if (it != null) {
                func(it)
            }
        }
        // Stops without clearing the last frame, then starts the new URL with the play type chosen
        // for it.
        txPlayer?.stopPlay(false)
        parseStreamType()
        txPlayer?.startLivePlay(url, getPlayType(url))
    }

    override fun pause() {
        LogUtil.log("${logTag3}pause")
        // Both the base state and the SDK pause only while the SDK reports playing.
        if (txPlayer?.isPlaying == true) {
            super.pause()
            txPlayer?.pause()
        }
    }

    override fun release() {
        LogUtil.log("${logTag3}release")
        super.release()
        // Stops with clearing, then destroys and drops the view; txPlayer itself is kept.
        txPlayer?.stopPlay(true)
        videoView?.onDestroy()
        videoView = null
    }

    override fun resume() {
        LogUtil.log("${logTag3}resume")
        // Resumes only from PAUSE status, so a resume call in any other state does nothing.
        if (status == PlayerStatus.PAUSE) {
            super.resume()
            txPlayer?.resume()
        }
    }

    override fun seek(time: Int) {
        // Live streams cannot seek, so the call is only logged.
        LogUtil.log("${logTag3}ignore live stream seek")
    }

    override fun setVideoScalingMode(scaleMode: Int) {
        LogUtil.log("${logTag3}setVideoScalingMode $scaleMode")
        // Repeating the current mode returns early before the base call.
        if (scaleMode == videoScalingMode) {
            return
        }
        super.setVideoScalingMode(scaleMode)

        // Only modes 1 and 0 change the SDK render mode; any other value is passed to the base
        // class alone.
        when (scaleMode) {
            1 -> {
                txPlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
            }
            0 -> {
                txPlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
            }
        }
    }

    override fun stop(clear: Boolean) {
        LogUtil.log("${logTag3}stop clear: $clear  url:$url")
        super.stop(clear)
        // Availability is cleared before the SDK stops, so isAvailable turns false right away.
        started = false
        txPlayer?.stopPlay(clear)
        Soraka.instance.recordMonitorByType(this, MonitorType.CUSTOM, "LIVE_PLAYER_TENCENT")
    }

    override fun play(url: String, mode: Int, refresh: Boolean) {
        LogUtil.log("${logTag3}start play url: [$url] mode: [$mode] refresh: [$refresh]")
        // An empty URL ends the call before any state changes.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val switched = setDataSource(url, mode)
        // When setDataSource returns true while the SDK is playing and refresh is false, the call
        // ends without a restart; refresh true always restarts.
        if (switched && isPlaying() && !refresh) {
            return
        }
        started = false
        switching = true
        LogUtil.log("${logTag3}really start")
        Soraka.instance.recordMonitorByType(this, MonitorType.CUSTOM, "LIVE_PLAYER_TENCENT")
        Soraka.instance.recordMonitorDetailed(this, MonitorType.CUSTOM, "LIVE_PLAYER_TENCENT", MonitorSubType.START, "START_TO_PLAY", false, mapOf(
                "url" to url
        ))
        super.play(url, mode, refresh)

        (getMonitorValue(PlayerEventMonitor.PlayerMonitorScene.MEDIA_QUALITY_REPORT) as? MediaQualityReportPlayerEventBean)?.startTime = System.currentTimeMillis()
        (getMonitorValue(PlayerEventMonitor.PlayerMonitorScene.MEDIA_QUALITY_REPORT) as? MediaQualityReportPlayerEventBean)?.setCdnIp("")

        parseStreamType()
        // Fully stops the old stream and re-attaches the view before starting the new one.
        txPlayer?.stopPlay(true)
        txPlayer?.setPlayerView(videoView)
        txPlayer?.startLivePlay(url, getPlayType(url))
    }

    override fun setBufferThreshold(threshold: Int) {
        super.setBufferThreshold(threshold)
        // Clearing the stamp makes the next frame re-stamp under the new threshold rather than
        // measure against an older time.
        position = 0
    }
}
