/*
 * Adapts the Tencent TXVodPlayer to the AbsSuperPlayer contract, forwarding each control call to
 * the SDK player and turning its callbacks back into the base class's status and listener
 * notifications. setScene must run first: it creates the view and the player and then calls
 * initPlayer, which applies the config and installs the event listener. Calls made before that
 * still reach the base class, but every SDK call is guarded by a null check on player and is
 * skipped. The firstFrameRendered flag is shared between the control methods and the listener:
 * play and stop clear it, and the first-frame event sets it. isAvailable reports it.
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
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXPlayerGlobalSetting
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * 点播播放器
 */
internal class TencentVodPlayer : AbsSuperPlayer() {

    /**
     * Prefix put before every log line from this class, so the logs can be filtered by player
     * type.
     */
    private val logTag2 = "TencentVodPlayer: "

    /**
     * Created in setScene and only assigned there in this class. release stops it but keeps the
     * reference.
     */
    private var player: TXVodPlayer? = null
    private var videoView: TXCloudVideoView? = null

    @Volatile
    private var firstFrameRendered = false

    override fun setScene(scene: Int) {
        // When the dispatcher reports the call as supported, the method returns before its own
        // body runs. Every overridden method here starts with this same guard.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(scene), this, false, 12526, 0).isSupported) {
            return
        }

        AppMethodBeat.i(56345)
        LogUtil.log(logTag2 + "init scene: " + scene)
        super.setScene(scene)
        // Inflated with a null root, so the view is not attached to any parent here. Callers get
        // it through getVideoView and place it themselves.
        videoView = View.inflate(EnvironmentService.getInstance().getContext(), R.layout.ypp_superplayer_txvideoview, null) as TXCloudVideoView
        player = TXVodPlayer(EnvironmentService.getInstance().getContext())
        // Only scene 1 binds the player to this view. For any other scene the view is still
        // created but is not bound to the player.
        if (scene == 1) {
            player!!.setPlayerView(videoView)
        }
        // Must run after player is assigned, because initPlayer applies the config and listener
        // only when player is non-null.
        initPlayer()
        AppMethodBeat.o(56345)
    }

    override fun play(url: String, mode: Int, refresh: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url, mode, refresh), this, false, 12526, 2).isSupported) {
            return
        }

        AppMethodBeat.i(56354)
        LogUtil.log(logTag2 + "start url: [" + url + "] mode: [" + mode + "] refresh: [" + refresh + "]")
        // An empty url returns before any state or monitor change. Every exit calls
        // AppMethodBeat.o so it stays paired with the entry call.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(56354)
            return
        }
        // setDataSource is evaluated first, so it runs for every non-empty url. The call is a
        // no-op only when it returns true, the player is playing and refresh is false. With
        // refresh = true the stream always restarts.
        if (setDataSource(url, mode) && isPlaying() && refresh.not()) {
            AppMethodBeat.o(56354)
            return
        }
        // Cleared so isAvailable reports false until the new stream renders its first frame.
        firstFrameRendered = false
        LogUtil.log(logTag2 + "really start")
        val absSuperPlayerMonitor = Soraka
        val absSuperPlayer = this
        val monitorRecordType = MonitorType.CUSTOM
        val monitorTag = "LIVE_PLAYER_TENCENT"
        val start = MonitorSubType.START
        // Opens the monitor record that the first-frame event later closes with the
        // "RENDER_FIRST_KEY_FRAME" end entry.
        absSuperPlayerMonitor.recordMonitorByType(absSuperPlayer, monitorRecordType, monitorTag)
        absSuperPlayerMonitor.recordMonitorDetailed(absSuperPlayer, monitorRecordType, monitorTag, start, "START_TO_PLAY", false, mapOf("url" to url, "scene" to scene.toString()))
        super.play(url, mode, refresh)
        if (player != null) {
            // Auto-play is turned on here because initPlayer leaves it off. Start time 0 overrides
            // any offset left by an earlier switchResolutionWithURL.
            player!!.setAutoPlay(true)
            player!!.setStartTime(0.0f)
            player!!.startVodPlay(url)
        }
        AppMethodBeat.o(56354)
    }

    override fun pause() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12526, 5).isSupported) {
            return
        }

        AppMethodBeat.i(56397)
        LogUtil.log(logTag2 + "pause")
        // super.pause runs only when the SDK player is actually playing, so the base status is not
        // changed by a pause that does nothing.
        if (player != null && player!!.isPlaying) {
            super.pause()
            player!!.pause()
        }
        AppMethodBeat.o(56397)
    }

    override fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12526, 1).isSupported) {
            return
        }

        AppMethodBeat.i(56350)
        LogUtil.log(logTag2 + "release")
        // The view is destroyed and cleared, so getVideoView returns null afterwards.
        super.release()
        if (player != null) {
            player!!.stopPlay(true)
        }
        if (videoView != null) {
            videoView!!.onDestroy()
            videoView = null
        }
        AppMethodBeat.o(56350)
    }

    override fun resume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12526, 4).isSupported) {
            return
        }

        AppMethodBeat.i(56370)
        LogUtil.log(logTag2 + "resume")
        // Resume acts only from PAUSE. Any other status, such as END or ERROR, leaves both the
        // base class and the player untouched.
        if (status == PlayerStatus.PAUSE) {
            super.resume()
            if (player != null) {
                player!!.resume()
            }
        }
        AppMethodBeat.o(56370)
    }

    override fun stop(clear: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(clear), this, false, 12526, 3).isSupported) {
            return
        }

        AppMethodBeat.i(56365)
        LogUtil.log(logTag2 + "stop clear: " + clear)
        super.stop(clear)
        // Clears the first-frame flag so isAvailable turns false until a later stream renders.
        firstFrameRendered = false
        if (player != null) {
            player!!.stopPlay(clear)
        }
        Soraka.recordMonitorByType(this, MonitorType.CUSTOM, "LIVE_PLAYER_TENCENT")
        AppMethodBeat.o(56365)
    }

    override fun setLooping(loop: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(loop), this, false, 12526, 15).isSupported) {
            return
        }

        AppMethodBeat.i(56593)
        super.setLooping(loop)
        if (player != null) {
            player!!.setLoop(loop)
        }
        AppMethodBeat.o(56593)
    }

    override fun isAvailable(): Boolean {
        // True from the first-frame event until the next play or stop. switchResolutionWithURL
        // does not clear it.
        return firstFrameRendered
    }

    override fun mute(toMute: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(toMute), this, false, 12526, 8).isSupported) {
            return
        }

        AppMethodBeat.i(56422)
        LogUtil.log(logTag2 + "mute " + toMute)
        if (player != null) {
            player!!.setMute(toMute)
        }
        AppMethodBeat.o(56422)
    }

    override fun getVideoView(): View? {
        return videoView
    }

    override fun isPlaying(): Boolean {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12526, 7)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        AppMethodBeat.i(56402)
        // Reports false while no player exists.
        val isPlaying = player != null && player!!.isPlaying
        AppMethodBeat.o(56402)
        return isPlaying
    }

    override fun getDuration(): Float {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12526, 12)
        if (proxy.isSupported) {
            return proxy.result as Float
        }

        AppMethodBeat.i(56506)
        // Returns 0f while no player exists.
        val duration = if (player != null) player!!.duration else 0f
        AppMethodBeat.o(56506)
        return duration
    }

    override fun seek(time: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(time), this, false, 12526, 10).isSupported) {
            return
        }

        AppMethodBeat.i(56492)
        LogUtil.log(logTag2 + "seek: " + time)
        if (player != null) {
            player!!.seek(time)
        }
        AppMethodBeat.o(56492)
    }

    override fun setVideoScalingMode(scaleMode: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(scaleMode), this, false, 12526, 6).isSupported) {
            return
        }

        AppMethodBeat.i(56399)
        LogUtil.log(logTag2 + "setVideoScalingMode " + scaleMode)
        super.setVideoScalingMode(scaleMode)
        // Only modes 0 and 1 reach the SDK player. Any other value is stored by the base class
        // alone.
        when (scaleMode) {
            0 -> if (player != null) {
                player!!.setRenderMode(0)
            }
            1 -> if (player != null) {
                player!!.setRenderMode(1)
            }
        }
        AppMethodBeat.o(56399)
    }

    override fun switchResolutionWithURL(url: String, func: (frame: Bitmap) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url, func), this, false, 12526, 9).isSupported) {
            return
        }

        AppMethodBeat.i(56462)
        LogUtil.log(logTag2 + "switchResolutionWithURL: " + url)
        val absSuperPlayerMonitor = Soraka
        val absSuperPlayer = this
        val monitorRecordType = MonitorType.CUSTOM
        val monitorTag = "LIVE_PLAYER_TENCENT"
        val start = MonitorSubType.START
        absSuperPlayerMonitor.recordMonitorByType(absSuperPlayer, monitorRecordType, monitorTag)
        absSuperPlayerMonitor.recordMonitorDetailed(absSuperPlayer, monitorRecordType, monitorTag, start, "START_TO_PLAY", false, mapOf("url" to url, "scene" to scene.toString()))
        super.switchResolutionWithURL(url, func)
        if (player != null) {
            // The snapshot of the old stream is requested before it is stopped. func receives the
            // bitmap whenever the SDK invokes the snapshot callback.
            player!!.snapshot { bitmap -> func(bitmap) }
        }
        // resume the new stream from the current position
        val currentPlaybackTime = if (player != null) player!!.currentPlaybackTime else null
        // The position is read before stopPlay so that it belongs to the old stream. For example,
        // 42.5 is passed unchanged to setStartTime. The 0f fallback only applies when player is
        // null, and then these calls are skipped anyway.
        if (player != null) {
            player!!.stopPlay(true)
        }
        if (player != null) {
            player!!.setStartTime(currentPlaybackTime ?: 0f)
        }
        if (player != null) {
            // Whether the stream starts on its own depends on the last setAutoPlay call. That is
            // true after any play call, and false if only initPlayer has run.
            player!!.startVodPlay(url)
        }
        AppMethodBeat.o(56462)
    }

    override fun capture(ctx: Context, func: (frame: Bitmap?) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(ctx, func), this, false, 12526, 11).isSupported) {
            return
        }

        AppMethodBeat.i(56499)
        // ctx is not used. The frame comes from the SDK snapshot.
        if (player != null) {
            player!!.snapshot { bitmap -> func(bitmap) }
        }
        AppMethodBeat.o(56499)
    }

    fun initPlayer() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12526, 14).isSupported) {
            return
        }

        AppMethodBeat.i(56582)
        val vodPlayConfig = TXVodPlayConfig()
        // The player retries the connection 6 times, 3 apart, as set by these two config calls.
        vodPlayConfig.setConnectRetryCount(6)
        vodPlayConfig.setConnectRetryInterval(3)
        // The cache size and folder go through TXPlayerGlobalSetting rather than this player's
        // config. The folder is "vodcache" inside the app cache directory.
        TXPlayerGlobalSetting.setMaxCacheSize(300)
        TXPlayerGlobalSetting.setCacheFolderPath(EnvironmentService.getInstance().getContext().cacheDir.path + "/vodcache")
        // A null user agent or server host becomes an empty header value rather than a missing
        // header.
        vodPlayConfig.setHeaders(mapOf("User-Agent" to (EnvironmentService.getInstance().getUserAgent() ?: ""), "Referer" to (EnvironmentService.getInstance().getServerHost() ?: "")))
        if (player != null) {
            player!!.setConfig(vodPlayConfig)
        }
        if (player != null) {
            player!!.enableHardwareDecode(true)
        }
        if (player != null) {
            // Auto-play stays off until play turns it on.
            player!!.setAutoPlay(false)
        }
        if (player != null) {
            player!!.setVodListener(object : ITXVodPlayListener {
                override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(player, event, param), this, false, 12524, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(56308)
                    // Events 2012 and 2005 are still handled below but are not logged.
                    if (event != 2012 && event != 2005) {
                        LogUtil.log(logTag2 + "onPlayEvent event:" + event + " param: " + param)
                    }
                    when (event) {
                        // Sets PLAYING and notifies the state listeners. While preparing, it
                        // reports success to the live listeners once and clears preparing, so
                        // later events with these codes do not report again.
                        2013, 2004 -> {
                            status = PlayerStatus.PLAYING
                            for (stateListener in stateListeners) {
                                stateListener?.onCompleted()
                            }
                            if (preparing == true) {
                                for (liveListener in liveListeners!!) {
                                    liveListener?.onPlayResult(true)
                                }
                                preparing = false
                            }
                        }
                        2003 -> {
                            // Marks the first frame as rendered and closes the monitor record
                            // opened in play. It calls onEmpty only on the vodListeners that are
                            // AbsIPlayerStateListener instances.
                            firstFrameRendered = true
                            val absSuperPlayerMonitor = Soraka
                            val absSuperPlayer = this@TencentVodPlayer
                            val monitorRecordType = MonitorType.CUSTOM
                            val monitorTag = "LIVE_PLAYER_TENCENT"
                            val end = MonitorSubType.END
                            absSuperPlayerMonitor.recordMonitorDetailed(absSuperPlayer, monitorRecordType, monitorTag, end, "RENDER_FIRST_KEY_FRAME", false, mapOf("url" to url, "scene" to scene.toString()))
                            for (listener in vodListeners) {
                                if (listener is AbsIPlayerStateListener) {
                                    listener.onEmpty()
                                }
                            }
                        }
                        2006 -> {
                            // END status makes later 2005 events return early, so no progress is
                            // reported after completion.
                            status = PlayerStatus.END
                            for (listener in vodListeners) {
                                listener?.onCompletion()
                            }
                        }
                        -2307, -2306, -2305, -2304, -2303, -2302, -2301 -> {
                            // Every code in this list sets ERROR and passes the code with an empty
                            // message. A pending prepare is reported as failed, and the error is
                            // sent with the event bundle text.
                            status = PlayerStatus.ERROR
                            for (stateListener in stateListeners) {
                                stateListener?.onError(event, "")
                            }
                            if (preparing == true) {
                                for (liveListener in liveListeners!!) {
                                    liveListener?.onPlayResult(false)
                                }
                                preparing = false
                            }
                            if (event < 0) {
                                Soraka.reportErrorWithExt("LIVE_PLAYER_TENCENT", "PLAYER_ERROR", "播放器报错 $event", param.toString(), mapOf("url" to url, "scene" to scene.toString()))
                            }
                        }
                        2012 -> {
                            // Bundle.getByteArray returns null when the key is absent, and
                            // listeners then receive null.
                            val byteArray = param.getByteArray("EVT_GET_MSG")
                            for (liveListener in liveListeners!!) {
                                liveListener?.onDataReceived(byteArray)
                            }
                        }
                        2005 -> if (status == PlayerStatus.END) {
                            AppMethodBeat.o(56308)
                            return
                        } else {
                            // Bundle.getInt yields 0 for a missing key. Note the order in the
                            // callback: progress first, then playable, then duration.
                            val playable = param.getInt("EVT_PLAYABLE_DURATION_MS")
                            val progress = param.getInt("EVT_PLAY_PROGRESS_MS")
                            val duration = param.getInt("EVT_PLAY_DURATION_MS")
                            for (listener in vodListeners) {
                                listener?.onProgress(progress, playable, duration)
                            }
                        }
                        2007 -> {
                            // Sets LOADING and calls onPrepared on every state listener.
                            status = PlayerStatus.LOADING
                            for (stateListener in stateListeners) {
                                stateListener?.onPrepared()
                            }
                        }
                        // Reports a block event and leaves the status unchanged. Any event code
                        // not listed above is ignored.
                        2105 -> Soraka.reportErrorWithExt("LIVE_PLAYER_TENCENT", "PLAYER_BLOCK", "播放器卡顿", "大于800ms", mapOf("url" to url, "scene" to scene.toString()))
                    }
                    AppMethodBeat.o(56308)
                }

                override fun onNetStatus(player: TXVodPlayer?, status: Bundle) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(player, status), this, false, 12524, 1).isSupported) {
                        return
                    }

                    AppMethodBeat.i(56311)
                    // Both bitrates are multiplied by 1000 before storing, so a reported 1500 is
                    // stored as 1500000. FPS and size are stored as read.
                    playerMonitor.setVideoBitrate(status.getInt("VIDEO_BITRATE") * 1000)
                    playerMonitor.setVideoFps(status.getInt("VIDEO_FPS"))
                    playerMonitor.setAudioBitrate(status.getInt("AUDIO_BITRATE") * 1000)
                    playerMonitor.setVideoWidth(status.getInt("VIDEO_WIDTH"))
                    playerMonitor.setVideoHeight(status.getInt("VIDEO_HEIGHT"))
                    AppMethodBeat.o(56311)
                }
            })
        }
        AppMethodBeat.o(56582)
    }

}
