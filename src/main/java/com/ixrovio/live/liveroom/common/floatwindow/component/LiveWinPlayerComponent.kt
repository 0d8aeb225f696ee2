/*
 * Plays a live stream or a replay inside a floating window. It reuses the live-room player from
 * the pool when that player's scene fits the window's mode, and otherwise swaps in a live or VOD
 * player. onCreate reads FloatWindowData, looks up the views, settles on a player, moves its video
 * view into the window and then starts playback. That order matters because addPlayerToWindow and
 * initPlayer both act on whatever player checkChangePlayer left in livePlayer. Player callbacks
 * reach the views through updateState; onPause stops the player, onResume restarts it, and
 * onDestroy detaches the listeners and may remove the player from the pool.
 */
package com.ixrovio.live.liveroom.common.floatwindow.component

import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.Soraka
import com.ixrovio.baselive.base.BaseWindowComponent
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.extension.valueOrDefault
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.PlayerResolution
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowGPRSPlayerState
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowLoadingPlayerState
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowNetErrorPlayerState
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowPlayerErrorState
import com.ixrovio.live.liveroom.common.floatwindow.model.FloatWindowData
import com.ixrovio.live.liveroom.common.floatwindow.util.getFloatWindowSource
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.IVodListener
import com.velvatra.superplayer.PlayerMonitor
import com.velvatra.superplayer.SimpleLiveListener
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPVodPlayerPool
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.log.LogUtil

class LiveWinPlayerComponent : BaseWindowComponent() {
    private var videoStateLayout: XyzPlayerStateLayout? = null
    private var videoCoverView: View? = null
    private var ivAudioView: YppImageView? = null
    private var clVideoView: ConstraintLayout? = null
    /**
     * Starts as the live-room player found in the live pool, possibly null. checkChangePlayer may
     * replace it before it is attached or played.
     */
    private var livePlayer: YPPSuperPlayer? = YPPLivePlayerPool.getInstance().findLiveRoomPlayer()
    /**
     * Read once in onCreate. Every isLiving check goes through booleanOrFalse, so missing window
     * data is treated as replay mode.
     */
    private var windowData: FloatWindowData? = null

    /**
     * Registered only in replay mode. onCompletion seeks back to 0 so the replay keeps looping.
     */
    private val vodListener = object : IVodListener {
        override fun onPause() {
        }

        override fun onResume() {
        }

        override fun onProgress(playProgress: Int, bufferProgress: Int, totalDuration: Int) {
        }

        override fun onCompletion() {
            livePlayer?.seek(0)
        }
    }

    /**
     * Shared by both modes. Prepared, completed and error each map to one of the three view
     * layouts in updateState.
     */
    private val playerBaseListener = object : IPlayerStateListener {
        override fun onPrepared() {
            updateState(prepared = true, error = false)
        }

        override fun onBufferingStart() {
        }

        override fun onBufferingEnd() {
        }

        override fun onCompleted() {
            updateState(prepared = false, error = false)
        }

        override fun onError(code: Int, msg: String) {
            updateState(prepared = false, error = true)
        }
    }

    private val liveListener = object : SimpleLiveListener() {
        override fun onPlayResult(result: Boolean) {
        }

        // Only non-empty payloads are passed to SEIManager. Any exception thrown while sending is
        // caught, so it does not propagate out of the player callback.
        override fun onDataReceived(data: ByteArray?) {
            data?.apply {
                try {
                    if (isNotEmpty()) SEIManager.getInstance().sendSei(data)
                } catch (e: Exception) {
                }
            }
        }

        override fun onMonitor(monitor: PlayerMonitor) {
            // Every metric is sent as a string, and the resolution is joined as width*height; for
            // example, 1280 and 720 give "1280*720".
            LiveMonitor.report(
                videoBitrate = monitor.videoBitrate.toString(),
                videoFps = monitor.videoFps.toString(),
                audioBitrate = monitor.audioBitrate.toString(),
                audioFps = monitor.audioFps.toString(),
                videoResolution = monitor.width.toString() + "*" + monitor.height.toString()
            )
        }

        // The first size seen becomes the shared PlayerResolution. A later size that differs in
        // either dimension closes the whole float window; for example, 720x1280 stored, then
        // 1280x720 reported, closes it.
        override fun onVideoSizeChanged(width: Int, height: Int) {
            var pw = Provider.acquire(PlayerResolution::class.java)
            if (pw == null) {
                pw = PlayerResolution(width, height)
                Provider.provide(pw)
            } else if (pw.w != width || pw.h != height) {
                FloatWindowHelper.instance.closeWindow()
            }
        }
    }


    override fun onCreate() {
        super.onCreate()
        windowData = acquire(FloatWindowData::class.java)

        videoCoverView = findWindowViewById(com.ixrovio.live.R.id.videoCover)
        ivAudioView = findWindowViewById(com.ixrovio.live.R.id.audioView)
        clVideoView = findWindowViewById(com.ixrovio.live.R.id.clVideoViewContainer)

        checkChangePlayer()
        addPlayerToWindow()
        initPlayer()
    }

    /**
     * True when the held player can't be kept. Live mode needs scene 0 and replay mode needs scene
     * 1, and a null player always needs replacing. For example, living with scene 1 gives true,
     * and replay with scene 1 gives false.
     */
    private fun needRestoreVideoPlayer(): Boolean {
        return (windowData?.isLiving.booleanOrFalse && (livePlayer == null || livePlayer?.scene != 0))
                || (!windowData?.isLiving.booleanOrFalse && (livePlayer == null || (livePlayer?.scene != 1)))
    }

    private fun checkChangePlayer() {
        if (needRestoreVideoPlayer()) {
            // The old player is removed from the pool under "liveRoom" before the replacement is
            // taken: LiveRepository's player for live mode, a freshly acquired VOD pool player
            // otherwise.
            PlayerPoolUtil.removeFromPool(livePlayer, "liveRoom")
            livePlayer = if (windowData?.isLiving.booleanOrFalse) LiveRepository.instanceLazy.superPlayer
            else
                YPPVodPlayerPool.getInstance().acquireSuperPlayer()
        }
    }

    /**
     * 在播放器主动stop和error回调的时候改变按钮状态
     */
    private fun updateState(prepared: Boolean, error: Boolean) {
        // Posting on the root view applies the changes on the UI thread. If the root view is null,
        // the state change is dropped.
        getWindowRootView()?.post {
            if (prepared) {
                clVideoView?.visibility = View.VISIBLE
                videoCoverView?.visibility = View.GONE
                ivAudioView?.clearAnimation()
            } else if (error) {
                ivAudioView?.visibility = View.VISIBLE
                clVideoView?.visibility = View.INVISIBLE
                videoCoverView?.visibility = View.VISIBLE
                ivAudioView?.clearAnimation()
            } else {
                ivAudioView?.visibility = View.VISIBLE
                clVideoView?.visibility = View.VISIBLE
                videoCoverView?.visibility = View.GONE
                ivAudioView?.startAnimation(rotateAnimation)
            }
        }
    }

    private fun addPlayerToWindow() {
        // A windowType of 2 skips the state overlays and the video view attach, but initPlayer
        // still runs and plays.
        if (windowData?.windowType == 2) return
        videoStateLayout =
            findWindowViewById<XyzPlayerStateLayout>(com.ixrovio.live.R.id.videoStateLayout)
        videoStateLayout?.apply {

            applyState(FloatWindowPlayerErrorState())
            applyState(FloatWindowGPRSPlayerState())
            applyState(FloatWindowLoadingPlayerState())
            applyState(FloatWindowNetErrorPlayerState())
        }

        livePlayer?.apply {
            // With no video view there is nothing to attach, so the method ends here. If detaching
            // from the old parent fails, an error is reported and the view is not added to this
            // window.
            var videoView = getVideoView() ?: return
            val removeFromParent = CommonUtils.removeFromParent(videoView)
            if (!removeFromParent) {
                Soraka.instance.reportErrorWithContent(
                    "LIVE_AUDIENCE",
                    "PLAYER_ATTACH_FAILED",
                    "XXQ:播放器attach失败",
                    "float"
                )
                return@apply
            }
            findWindowViewById<ConstraintLayout>(com.ixrovio.live.R.id.clVideoViewContainer)
                ?.addView(videoView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
            // Binds the overlays to the player itself (this@apply), so they follow its states.
            videoStateLayout?.bindSuperPlayer(this@apply)
        }
    }

    private fun initPlayer() {
        LogUtil.i("[LiveRoom][FloatWindow] initPlayer(pullUrl:${windowData?.source})")
        livePlayer?.setPlayerStateListener(playerBaseListener)
        // Live mode gets the live listener and replay mode gets the VOD listener. onDestroy
        // removes both kinds, whichever one was added.
        if (windowData?.isLiving.booleanOrFalse) livePlayer?.setLiveListener(liveListener) else livePlayer?.addVodListener(
            vodListener
        )

        //  依次优先判断是否有直播连麦、跨房连麦，如有，则不裁切视频比例
        when {
            // An empty source returns before any scaling mode is set and before play, so nothing
            // is played.
            TextUtils.isEmpty(getFloatWindowSource()) -> return
            windowData?.windowType == 1 -> {
                // Scaling mode 0 is used when an AVLink is linking or a MultiLinkData has a
                // non-empty id; otherwise the mode is 1.
                Provider.acquire(AVLink::class.java).let {
                    if (it?.isLinking.booleanOrFalse || Provider.acquire(MultiLinkData::class.java)?.multiLinkId.isNullOrEmpty()
                            .not()
                    ) {
                        livePlayer?.setVideoScalingMode(0)
                    } else {
                        livePlayer?.setVideoScalingMode(1)

                    }
                }
            }
            else -> {
                livePlayer?.setVideoScalingMode(0)
            }

        }

        // The same scene values, 2 for live and 3 for replay, are used again in onResume.
        val nScene = if (windowData?.isLiving.booleanOrFalse) 2 else 3
        livePlayer?.play(getFloatWindowSource(), nScene, false)
        if (!windowData?.isLiving.booleanOrFalse) {
            // After a 1000 ms delay, the elapsed seconds since startTime (read as milliseconds)
            // are computed. A missing startTime defaults to now, so the elapsed time is about 0
            // and the seek goes near the start.
            delayOnUiThreadFunction(1000) {
                val current = System.currentTimeMillis() / 1000 -
                        (windowData?.playbackInfo?.startTime.valueOrDefault(System.currentTimeMillis()) / 1000)
                // Loops elapsed time over the duration. For example, 250 s elapsed with duration
                // 100 seeks to 50. A missing or zero duration counts as 1, so the seek is to 0.
                livePlayer?.seek(
                    ((current % (windowData?.playbackInfo?.duration.valueOrDefault(1).takeIf { it != 0L } ?: 1L)).toInt())
                )
            }
        }
    }

    override fun onResume() {
        livePlayer?.apply {
            // Restarts only a player that isn't already playing, with the same source and scene as
            // initPlayer. The cover is shown until onPrepared hides it.
            if (!isPlaying()) {
                videoCoverView?.visibility = View.VISIBLE
                LogUtil.i("[LiveRoom][Float***Player] resumePlay(pullUrl:${getFloatWindowSource()})")
                play(
                    getFloatWindowSource(),
                    if (windowData?.isLiving.booleanOrFalse) 2 else 3,
                    false
                )
            }

        }
    }

    override fun onPause() {
        // The player is stopped on every pause; onResume is what starts it again.
        livePlayer?.stop(true)
    }


    /**
     * Only VideoMuteEvent is handled; any other event is ignored here.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.VideoMuteEvent -> livePlayer?.mute(event.mute)
        }
    }

    override fun onDestroy(exitRoom: Boolean) {
        livePlayer?.apply {
            removePlayerStateListener(playerBaseListener)
            removeLiveListener(liveListener)
            removeVodListener(vodListener)
            // On room exit, or when the player is idle, it leaves the pool. A player that is still
            // playing stays pooled when the room isn't being exited.
            if (exitRoom || !isPlaying()) PlayerPoolUtil.removeFromPool(
                this,
                "liveRoom"
            )
        }
        livePlayer = null
        videoCoverView = null
        super.onDestroy(exitRoom)
    }

    /**
     * The getter builds a new animation on each access. It makes one linear full turn about the
     * view's centre every 5 seconds, repeats forever, and keeps its final transform.
     */
    private val rotateAnimation: Animation
        get() = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).also {
            it.interpolator = LinearInterpolator()
            it.fillAfter = true
            it.repeatCount = Animation.INFINITE
            it.duration = DateUtils.SECOND_IN_MILLIS * 5
        }
}
