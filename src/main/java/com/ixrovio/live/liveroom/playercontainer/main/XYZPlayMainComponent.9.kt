package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LiveVoiceBgChangeMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomAnchorSuccessOnlineMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomNextAnchorComingMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.RoomBackgroundLoader
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.HDDialog
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.common.view.gesture.view.AudioGestureConstraintLayout
import com.ixrovio.live.liveroom.common.view.gesture.view.GestureView
import com.ixrovio.live.player.state.PlayerErrorEvent
import com.ixrovio.live.player.state.PlayerStateRepository
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {
    private var coverView: YppImageView? = null
    private var audioBackground: YppImageView? = null
    private var audioPlayerTransition: AudioPlayerTransition? = null
    private var videoPlayerTransition: VideoPlayerTransition? = null
    //清晰度
    private var resolutionAdapter: ResolutionAdapter? = null
    private var closeButton: View? = null
    private var slideLoadingView: View? = null
    private var resolutionDis: Disposable? = null
    private var floatPlay = false
    private var playRetry = 0
    var playerRestView: View? = null
    private var channelRv: RecyclerView? = null
    private var clVideoViewContainer: ConstraintLayout? = null
    private var controlVisible = false
    private var currentHD: TextView? = null
    private var disablePlay = false
    private var gestureLayout: AudioGestureConstraintLayout? = null
    private var handler: Handler? = null
    private var livePlayer: YPPSuperPlayer? = null
    private var liveTips: TextView? = null
    private var llClickHDView: View? = null
    private var loadingText: TextView? = null
    private var loadingView: View? = null
    private var progressBar: View? = null
    private var resolutionFlag: TextView? = null
    private var rlHDView: View? = null
    private var rlvHDList: RecyclerView? = null
    private var sharpnessControlView: View? = null
    private var sharpnessRv: RecyclerView? = null
    private var switchLoading = false
    private var tvProgressBar: View? = null
    private var videoControlView: View? = null
    private var videoGestureView: GestureView? = null
    private var videoResolutionView: View? = null
    private var videoTopShadow: View? = null
    private var watermark: WatermarkView? = null

    override fun onExit() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7278, 21).isSupported) return

        AppMethodBeat.i(102809)
        // Leaving the room stops playback and clears the last frame.
        getLivePlayer()?.stop(true)
        AppMethodBeat.o(102809)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7278, 11).isSupported) return

        AppMethodBeat.i(102799)
        super.onDestroy()
        // Unregistered here so onForeground cannot call startPlay after the component is gone.
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        getLivePlayer()?.setPlayerStateListener(playerBaseListener)
        getLivePlayer()?.setLiveListener(liveListener)
        getLivePlayer()?.removeVodListener(vodListener)
        // Only a player that is not currently playing is stopped here. A playing one is left
        // running.
        getLivePlayer()?.takeIf { !it.isPlaying }?.also {
            it.stop(true)
            if (LiveRepository.instance.isLiveActive) {
                LogUtil.d("[LiveRoom][LiveRoomPlayer] play failed onDestroy")
            }
        }
        clVideoViewContainer?.removeAllViews()
        // floatPlay is set only by ShowLiveWindowEvent. Only without it is the player taken out of
        // the "liveRoom" pool and the reference dropped.
        if (floatPlay) {
            FloatWindowHelper.getSharedInstance().openRoomWindow(
                liveType = LiveRepository.instance.liveTypeValue,
                liveRoomId = LiveRepository.instance.liveRoomId,
                pullUrl = pullUrl,
                anchorAvatar = LiveRepository.instance.getAnchorAvatar(),
                landscape = LiveRepository.instance.isLandscapeReady,
                playbackInfo = LiveRepository.instance.playbackInfo
            )
            FloatWindowHelper.getSharedInstance().closeWindow()
        } else {
            PlayerPoolUtil.removeFromPool(
                getLivePlayer(),
                "liveRoom"
            )
            livePlayer = null
        }

        // Pending callbacks are cleared before the handler and views are nulled, so queued work
        // cannot run against released fields.
        handler?.removeCallbacksAndMessages(null)
        //回收View
        handler = null
        loadingView = null
        loadingText = null
        videoControlView = null
        videoResolutionView = null
        llClickHDView = null
        resolutionFlag = null
        rlHDView = null
        currentHD = null
        rlvHDList = null
        videoTopShadow = null
        playerRestView = null

        watermark = null
        liveTips = null
        coverView = null
        audioBackground = null

        gestureLayout = null
        videoGestureView = null

        sharpnessControlView = null
        sharpnessRv = null
        channelRv = null
        closeButton = null
        slideLoadingView = null
        tvProgressBar = null
        progressBar = null

        clVideoViewContainer = null
        audioPlayerTransition = null
        videoPlayerTransition = null
        //清晰度
        resolutionAdapter = null

        // Flags go back to their defaults so a later reuse of this component does not inherit RTP
        // or float-window state.
        controlVisible = false
        switchLoading = false
        disablePlay = false
        floatPlay = false
        playRetry = 5
        PlayerStateRepository.getInstanceLazy().resetOnlyShow()
        resolutionDis?.dispose()
        AppMethodBeat.o(102799)
    }

    override fun onForeground() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7278, 20).isSupported) return

        AppMethodBeat.i(102808)
        // While an RTP or video link holds the stream, coming back to the foreground must not
        // restart pull playback. This early return still closes its trace pair, as every early
        // exit in this class does.
        if (disablePlay) {
            AppMethodBeat.o(102808)
            return
        }
        if (!LivePreference.getInstance().isForegroundResumeDisabled()) {
            startPlay()
        }
        AppMethodBeat.o(102808)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerErrorEvent(event: PlayerErrorEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 7278, 12).isSupported) return

        AppMethodBeat.i(102800)
        if (event.isShowError) {
            getPlayerErrorLayout()?.show()
        } else {
            getPlayerErrorLayout()?.hide()
        }
        AppMethodBeat.o(102800)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 7278, 15).isSupported) return

        AppMethodBeat.i(102803)
        LogUtil.log("[XYZPlayMainComponent] " + " onReceiveEvent $event")
        when (event) {
            is LiveEvent.RequestLayoutEvent -> {
                // With no GameStatus to acquire, a room without barrage games counts as animating,
                // which hides the video in the else branch.
                fun gameAnimating(): Boolean = acquire(GameStatus::class.java)?.isAnimating()
                    ?: LiveRepository.instance.isBarrageGameAvailable().not()
                fun openScene(): Boolean = acquire(LinkData::class.java)?.isSceneOpen().booleanOrFalse

                fun closeScene(): Boolean = LiveRepository.instance.isBarrageGameAvailable().not() && acquire(LinkData::class.java)?.isSceneClosed().booleanOrFalse.not()
                fun hasScene(): Boolean = LiveRepository.instance.hasSceneList()
                // Kotlin binds && tighter than ||, so this reads (openScene() && closeScene()) ||
                // hasScene(). When it holds and getAppConfigUserSEI() is true, the container's
                // alpha is left as it was.
                if (openScene() && closeScene() || hasScene()){
                    if(!getAppConfigUserSEI()){
                        getVideoViewContainer()?.alpha = 1f
                    }
                }else{
                    getVideoViewContainer()?.apply {
                        alpha = if (gameAnimating()) 0f else 1f
                    }
                }
                modifyVideoView()
            }
            is LiveEvent.PageLoadFinishEvent -> {
                modifyWatermark()
            }
            is LiveEvent.PrePullLiveStreamEvent, is LiveEvent.PreLiveEnterEvent -> {
                if(!getAppConfigUserSEI()){
                    modifyVideoView()
                }
                updateLiveAndPlay()
            }
            is LiveEvent.PanelChangeEvent -> {
                panelchange(event.visible)
            }
            is LiveEvent.RefreshPlayEvent -> {
                startPlay(true)
                initRvSharpness()
                liveHDInit()
            }
            is LiveEvent.RoomSlideEvent -> {
                modifyStateLayout()
            }
            is LiveEvent.RoomBackgroundRefreshEvent -> {
                // The background image applies only to non-video rooms, where it is drawn behind
                // the audio layout.
                if (!LiveRepository.instance.liveType.isVideo()) {
                    RoomBackgroundLoader.loadBackground(
                        LiveRepository.instance.getBackground(),
                        LiveRepository.instance.gif,
                        getAudioBackground(),
                        R.drawable.live_bg_live_pc
                    )
                }
            }
            is LiveEvent.SharpnessClickEvent -> {
                hideControl()
                getSharpnessControl()?.animate()?.translationX(0f)?.start()
            }

            is LiveEvent.SharpnessSwitchEvent -> {
                showSwitchingTipView(event.desc)
                // The URL is read once so that the trace and the frame capture refer to the same
                // stream.
                val currentPullUrl = pullUrl
                // One random id is shared by LiveMonitor and the player monitor, so both records
                // of this switch can be matched.
                val currentPTS = UUID.randomUUID().toString()
                LiveMonitor.track(traceId = currentPTS)
                getLivePlayer()?.apply {
                    playerMonitor?.apply {
                        beginTrace(
                            traceId = currentPTS,
                            roomId = LiveRepository.instance.liveRoomId,
                            url = currentPullUrl,
                            supplier = LiveRepository.instance.getPullStreamInfo()?.supplier
                        )
                    }
                }
                // The last frame of the current stream becomes the cover, which hides the gap
                // while the new resolution loads.
                getLivePlayer()?.captureFrame(currentPullUrl) { setCover(it) }
                initRvSharpness()
                liveHDInit()
            }
            is LiveEvent.SharpnessSelectEvent -> {
                if (isVertical) {
                    val fragment = HDDialog.newInstance()
                    getTopFragmentManager()?.let {
                        fragment?.show(it)
                    }
                } else {
                    // In landscape the event is reposted and handled above as SharpnessClickEvent,
                    // which slides the sharpness panel in.
                    postEvent(LiveEvent.SharpnessClickEvent)
                }
            }
            is LiveEvent.ShowLiveWindowEvent -> {
                this.floatPlay = true
            }
            is LiveEvent.VideoMuteEvent ->{
                getLivePlayer()?.mute(event.mute)
            }
            is LiveEvent.VideoStopEvent -> {
                getLivePlayer()?.stop(event.clearFrame)
            }
            is LiveEvent.VideoScalingModeEvent ->{
                getLivePlayer()?.setVideoScalingMode(event.scaleMode)
            }
            is LiveEvent.XBoxAudiencePullStreamEnd -> {
                updateLiveAndPlay()
            }
            is LiveEvent.RTPPrepareEvent -> {
                // Preparing RTP only mutes and keeps the stream. VideoRTPStartEvent instead stops
                // playback and clears the frame. Both block foreground resume until their matching
                // stop event.
                disablePlay = true
                getLivePlayer()?.mute(true)
            }
            is LiveEvent.RTPStopEvent -> {
                disablePlay = false
                getLivePlayer()?.mute(false)
            }
            is LiveEvent.VideoRTPStartEvent -> {//上视频
                disablePlay = true
                getLivePlayer()?.stop(true)
            }

            is LiveEvent.VideoRTPStopEvent -> {//下视频
                disablePlay = false
                // Leaving video link resumes pull playback directly, without waiting for a
                // foreground change.
                startPlay()
            }
            is LiveEvent.SendPlayEventMonitorEvent -> {
                getLivePlayer()?.playerMonitor?.sendEvent { }
            }

            is LiveEvent.LiveSeiInfoEvent ->{
                LiveRepository.instance.extraInfo = event.seiInfo
            }
            is LiveEvent.VideoPlayerVisibleChangeEvent ->{
                if(event.visible) {
                    getVideoViewContainer()?.visibility = View.VISIBLE
                }else{
                    // INVISIBLE rather than GONE keeps the container's layout space, so the
                    // surrounding views do not shift.
                    getVideoViewContainer()?.visibility = View.INVISIBLE
                }
            }

        }
        AppMethodBeat.o(102803)
    }

    //服务器消息处理
    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 7278, 18).isSupported) return

        AppMethodBeat.i(102806)
        when (message) {
            is ShufflingRoomNextAnchorComingMessage -> {
                // Each message branch touches the player and views, so the work is moved onto the
                // UI thread.
                runOnUiThread {
                    AppMethodBeat.i(102758)
                    livePlayer?.stop(true)
                    // Null avatar or name are passed as empty strings, so the transition still
                    // shows for the incoming anchor.
                    updatePlayerTransition(true, true, message.avatar ?: "", message.username ?: "")
                    modifyVideoView(true)
                    AppMethodBeat.o(102758)
                }
            }
            is ShufflingRoomAnchorSuccessOnlineMessage -> {
                runOnUiThread {
                    AppMethodBeat.i(102760)
                    // The transition is hidden before the stream is reloaded for the anchor who is
                    // now online.
                    updatePlayerTransition(true, false)
                    updateLiveAndPlay()
                    AppMethodBeat.o(102760)
                }
            }

            is LiveVoiceBgChangeMessage -> {
                runOnUiThread {
                    AppMethodBeat.i(102762)
                    // Stored in the repository so that a later RoomBackgroundRefreshEvent reloads
                    // this same background.
                    LiveRepository.instance.setBackground(message.backgroundImg)
                    LiveRepository.instance.gif = message.gif
                    RoomBackgroundLoader.loadBackground(
                        message.backgroundImg,
                        message.gif,
                        getAudioBackground(),
                        R.drawable.live_bg_live_pc
                    )
                    AppMethodBeat.o(102762)
                }
            }
        }
        AppMethodBeat.o(102806)
    }

    companion object
}
