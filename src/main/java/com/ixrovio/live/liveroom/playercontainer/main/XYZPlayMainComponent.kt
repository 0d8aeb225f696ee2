/*
 * Drives the player surface of a live room. It gets the shared player, puts its video view into
 * the video container and listens to the player's state, live-stream and VOD callbacks. It sizes
 * the container, the state layer and the backgrounds from several inputs: device orientation,
 * stream orientation, link and multi-scene state, game flags and ratio data carried in the
 * stream's SEI. It also shows and hides the control overlay, the loading and buffering tips, and
 * the sharpness and channel pickers. Room lifecycle callbacks (onCreate, onRoomRefresh,
 * onRoomReset) and events all flow into updateLiveAndPlay, then checkVideoMode, initSonaVideoView
 * and startPlay. LiveRepository holds the shared room state. The handler, the cached player and
 * the play flags are reset on room exit and destroy.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.common.view.gesture.view.AudioGestureConstraintLayout
import com.ixrovio.live.liveroom.common.view.gesture.view.GestureView
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeLayout
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.disposables.Disposable
import android.animation.ObjectAnimator
import android.os.Bundle
import android.widget.ImageButton
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isMainThread
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomSorakaUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.live.liveroom.common.helper.SorakaApmHelper
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.live.player.state.PlayerStateListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.superplayer.AbsIPlayerStateListener
import com.velvatra.superplayer.IVodListener
import com.velvatra.superplayer.PlayerMonitor
import com.velvatra.superplayer.SimpleLiveListener
import com.velvatra.util.log.LogUtil
import jp.wasabeef.glide.transformations.BlurTransformation
import android.view.ViewGroup
import android.view.ViewStub
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.player.state.PlayerStateRepository
import com.velvatra.configservice.ConfigService
import com.velvatra.superplayer.TencentLivePlayer
import com.velvatra.superplayer.TencentVodPlayer
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPVodPlayerPool
import com.velvatra.superplayer.monitor.MediaQualityReportPlayerEventBean
import com.velvatra.superplayer.monitor.PlayerEventMonitor
import com.velvatra.util.base.NetworkUtils
import java.util.concurrent.TimeUnit
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeActivity
import com.velvatra.lux.utils.LuxStatusBarHelper
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import androidx.recyclerview.widget.GridLayoutManager
import com.bx.soraka.Soraka
import com.ixrovio.baselive.sei.SEIDataType
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.floatwindow.LiveRoomVideoErrorState
import com.ixrovio.live.liveroom.common.view.gesture.IGestureListener
import com.ixrovio.live.player.state.XxqStartPlayDelegate
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.tracker.YppTracker
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import android.graphics.Bitmap
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.velvatra.lux.utils.dpToPx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import android.text.TextUtils
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.utils.RoomBackgroundLoader
import com.ixrovio.live.R as LiveR
import java.util.UUID
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LiveVoiceBgChangeMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomAnchorSuccessOnlineMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomNextAnchorComingMessage
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.HDDialog
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.player.state.PlayerErrorEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData.BarrageGameData
import com.ixrovio.baselive.sei.SEIData.LinkStateData
import com.ixrovio.live.liveroom.corecontainer.slide.widget.VideoPlayView

/**
 * The component also listens for app foreground and background changes: onCreate registers it with
 * AppLifecycleManager and onDestroy removes it. Most view fields below are filled lazily by getter
 * methods that look the view up by id once and cache it. onDestroy sets those fields back to null,
 * so the next getter call looks the view up again.
 */
class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {



    /**
     * TAG prefixes the log lines written from the listeners and from modifyVideoView.
     */
    companion object {
        private const val TAG = "PlayMain"
    }

    /**
     * 是否是PK的播放分辨率
     */
    private var isPKResolution = false
    /**
     * 当前播放器是否在loading状态
     */
    private var isLoadingState = false

    /**
     * Background shown while the player loads. initSonaVideoView loads a raw resource into it.
     * onStarted, onCompleted, onError and a state-layer error all hide it again.
     */
    private var videoBackground: YppImageView? = null

    /**
     * Parent of the player's video view. Most layout methods rewrite this container's
     * ConstraintLayout params rather than the video view's own params.
     */
    private var clVideoViewContainer: ConstraintLayout? = null

    /**
     * 用户设置播放模式 true:音频模式；false:视频模式
     */
    private var floatPlay = false
    /**
     * 是否禁止播放
     */
    private var disablePlay = false

    private var videoTopShadow: View? = null

    private var loadingView: View? = null

    private var progressBar: View? = null

    private var tvProgressBar: View? = null

    private var loadingText: TextView? = null

    private var ivLoadingBg: YppImageView? = null

    private var swipeLayout: SwipeLayout? = null

    private var audioBackground: YppImageView? = null

    private var gestureLayout: AudioGestureConstraintLayout? = null

    /**
     * Player currently bound to this room. It comes lazily from LiveRepository's superPlayer.
     * initSonaVideoView replaces it from a pool when its scene does not match the mode, and a
     * slide reset swaps it with the slide view's player. Room exit and destroy set it to null
     * after removing it from the pool.
     */
    private var livePlayer: YPPSuperPlayer? = null
    /**
     * Right-side sharpness panel. Translating it by rightLayoutWidth moves it aside, and
     * SharpnessClickEvent brings it back to translationX 0.
     */
    private var sharpnessControlView: View? = null

    /**
     * Watermark that updateLiveAndPlay shows with the anchor's show number while the room is live.
     * modifyWatermark places it by orientation.
     */
    private var watermark: WatermarkView? = null


    /**
     * 当前是否使用SEI
     */
    private var useSEI: Boolean? = null

    /**
     * Rest view shown by updateLiveAndPlay for video room types that are not live, and hidden by
     * onRoomReset.
     */
    internal var playerRestView: View? = null
    /**
     * Cover image that onCreate loads blurred. setCover fills it with a captured frame during a
     * sharpness switch, and the player's start or completion callbacks hide it.
     */
    private var coverView: YppImageView? = null

    /**
     * 是否是回放模式
     */
    private var isPlayBack: Boolean? = null
    /**
     * Read only in updateLiveAndPlay. When true, the start is routed through
     * handleLiveRoomChangeMode, which stops the player before starting again.
     */
    private var needUpdateVideoMode = false
    /**
     * Buffering tip used while the stream is landscape. tipContainer2 serves portrait streams, and
     * each show or hide method picks between the two by LiveRepository.landscape.
     */
    private var tipContainer: BufferingTipView? = null

    /**
     * 是否显示控制栏
     */
    private var controlVisible = false

    /**
     * 创建时间
     */
    private var createTime: Long = 0

    /**
     * 准备播放时的背景
     */
    private var preparingBkground: YppImageView? = null

    /**
     * 记录上次拉流url
     */
    private var mLastPullUrl: String? = null

    /**
     * Adapter for the channel list (pull stream infos), rebuilt by each initRvSharpness call and
     * set to null on room exit.
     */
    private var channelAdapter: ChannelAdapter? = null
    private var channelRv: RecyclerView? = null

    /**
     * 播放分辨率列表
     */
    private var rlvHDList: RecyclerView? = null
    /**
     * Grid that lists the pull protocols (definitions). initRvSharpness sets its column count.
     */
    private var sharpnessRv: RecyclerView? = null

    /**
     * Delay in milliseconds before showControlRunnable or hideControlRunnable runs after
     * showControl or hideControl.
     */
    private val UI_ANIMATION_DELAY = 300
    /**
     * 51dp converted to pixels. The sharpness panel is translated right by this much whenever it
     * is closed, and back to 0 when SharpnessClickEvent opens it.
     */
    private val rightLayoutWidth = LuxScreenUtil.dp2px(51f).toFloat()
    /**
     * 235dp in pixels. hideControlRunnable moves the top shadow up by this amount in landscape,
     * and showControlRunnable returns it to 0.
     */
    private val topShadowHeight = LuxScreenUtil.dp2px(235f).toFloat()

    /**
     * video控制View
     */
    private var videoControlView: View? = null

    /**
     * Gesture feedback view that shows brightness and volume progress while the gesture layout
     * reports scrolling.
     */
    private var videoGestureView: GestureView? = null

    /**
     * 屏幕宽度
     */
    private val screenWidth = LuxScreenUtil.getScreenWidth()

    /**
     * Transition overlays used only for ROUND rooms through updatePlayerTransition. The audio one
     * is built or inflated by getAudioPlayerTransition.
     */
    private var videoPlayerTransition: VideoPlayerTransition? = null
    private var audioPlayerTransition: AudioPlayerTransition? = null

    /**
     * 清晰度View
     */
    private var videoResolutionView: View? = null
    /**
     * Player state layer. Its startPlayDelegate retries through startPlay. stateLayoutListener and
     * modifyStateLayout rewrite its layout params for each state and orientation.
     */
    private var videoStateLayout: XyzPlayerStateLayout? = null
    /**
     * Set to false in onCreate and to true on room exit and on a slide reset that swaps players.
     */
    private var isRefreshEnterRoom = false
    private var liveTips: TextView? = null

    private var tipContainer2: BufferingTipView? = null
    private var currentHD: TextView? = null
    private var closeButton: View? = null
    private var resolutionAdapter: ResolutionAdapter? = null

    private var llClickHDView: View? = null
    private var rlHDView: View? = null

    /**
     * 手势调节清晰度确定操作 resolutionDis
     */
    private var resolutionDis: Disposable? = null
    private var resolutionFlag: TextView? = null
    private var slideLoadingView: View? = null
    /**
     * Set for non-ROUND rooms on a PLAY refresh. The next onPrepared uses it up to choose the
     * loading text instead of the buffering check. onCompleted, room exit and destroy clear it.
     */
    private var switchLoading = false

    /**
     * Error view behind the playerErrorLayout getter, shown or hidden by PlayerErrorEvent.
     */
    private var playerErrorView: LiveRoomPlayerErrorView? = null

    /**
     * 播放器是否 调用了prepare或者start执行
     */
    private var hasPlayerStarted = false

    /**
     * Pending three-second job that creates a default ratio. It is disposed as soon as real
     * PlayerRatioData arrives through onReceiveSEI.
     */
    private var delayGenerateSeiLayoutDataJob: Disposable? = null
    /**
     * Makes onCompleted end the first-frame measurement and log the load time only once for each
     * component instance.
     */
    private var hasTipLoadTime = false


    private fun setRootViewDoubleClickListener() {

    }

    /**
     * Starts as a handler whose callback consumes nothing. onCreate replaces it with a new
     * Handler, and onDestroy sets it to null so later posts through handler?. do nothing.
     */
    private var handler: Handler? = Handler(Handler.Callback {
        return@Callback false
    })
    /**
     * Reset to 5 on room exit and on destroy.
     */
    private var playRetry = 0

    /**
     * 播放器状态监听
     */
    private val stateLayoutListener = object : PlayerStateListener {
        // Resizes the state layer and the preparing background whenever the state layout reports a
        // new state string. "onLoading" and "onPreparingState" share one path; every other state
        // takes the else path. The choice depends on isVertical and on whether the stream is
        // landscape. For example, with a vertical device and a portrait stream during loading, a
        // 1080 px screen gives a state layer 1080 wide and 1080*9/16 = 607 tall, pinned to the
        // top.
        override fun onPlayerStateChanged(state: String?, view: View?) {
            if (PatchDispatcher.dispatch(arrayOf(state, view), this, false, 7274, 0).isSupported) return
            AppMethodBeat.i(102782)
            LogUtil.log("$TAG onStateChanged  state: $state view:$view")
            // On error both backgrounds are hidden, so the error view in the state layer is not
            // covered.
            if (state == "onError") {
                videoBackground?.visibility = View.GONE
                preparingBkground?.visibility = View.GONE
            }
            if (state == "onLoading" || state == "onPreparingState") {
                // In vertical layout a landscape stream goes through modifyStateLayout, which puts
                // the layer in a 16:9 strip below the top margin. A portrait stream is laid out
                // right here.
                if (isVertical) {
                    preparingBkground?.loadResourceId(R.drawable.live_bg_player_error_vertical_bg)
                    if (!LiveRepository.instance.landscape) {
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.width = LuxScreenUtil.getScreenWidth()
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.height = (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.width!! * 9 / 16
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.startToStart =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.endToEnd =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.topToTop =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomToBottom =
                                ConstraintLayout.LayoutParams.UNSET
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.startToStart =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.endToEnd =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.topToTop =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomToBottom =
                                ConstraintLayout.LayoutParams.PARENT_ID

                    } else {
                        modifyStateLayout()

                    }
                } else {
                    // When the device is not vertical, the state layer and the background fill the
                    // parent and the portrait error background is loaded.
                    preparingBkground?.loadResourceId(R.drawable.live_bg_player_error_portrait_bg)
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.width =  ConstraintLayout.LayoutParams.MATCH_PARENT
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.startToStart =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.endToEnd =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.topToTop =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomToBottom =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.startToStart =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.endToEnd =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.topToTop =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            } else {
                if (isVertical) {
                    // When XboxGameMultiLinkData is absent or its isGamingPlayer() is null,
                    // booleanOrFalse counts the room as not gaming.
                    val data = acquire(XboxGameMultiLinkData::class.java)
                    val isGamingPlayer = (data?.isGamingPlayer()).booleanOrFalse
                    // A landscape stream that is not being played by a gaming player gets the
                    // top-strip layout, and the close button of the error or GPRS state view is
                    // hidden. Otherwise the layer fills the parent and that close button is shown.
                    if (LiveRepository.instance.landscape && !isGamingPlayer) {
                        modifyStateLayout()
                        if (state == "onError") {
                            videoStateLayout?.findStateView("onError")?.findViewById<ImageButton>(R.id.btnClose)?.visibility = View.GONE
                        }
                        if (state == "onGPRSState") {
                            videoStateLayout?.findStateView("onGPRSState")?.findViewById<ImageButton>(R.id.btnClose)?.visibility = View.GONE
                        }
                    } else {
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).width = ConstraintLayout.LayoutParams.MATCH_PARENT
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).height = ConstraintLayout.LayoutParams.MATCH_PARENT
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).startToStart =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).endToEnd =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).topToTop =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                                ConstraintLayout.LayoutParams.PARENT_ID

                        // The close button is looked up inside the child that findStateView
                        // returns for the current state, so only that state's button changes.
                        if (state == "onGPRSState") {
                            videoStateLayout?.findStateView("onGPRSState")?.findViewById<ImageButton>(R.id.btnClose)?.visibility = View.VISIBLE
                        }
                        if (state == "onError") {
                            videoStateLayout?.findStateView("onError")?.findViewById<ImageButton>(R.id.btnClose)?.visibility = View.VISIBLE
                        }
                    }
                } else {
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                            0
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.width =
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.height =
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.startToStart =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.endToEnd =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.topToTop =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomToBottom =
                            ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            AppMethodBeat.o(102782)
        }
    }

    /**
     * 显示界面
     */
    private val showControlRunnable: Runnable = object : Runnable {
        // Shows the control overlay, picking elements by device orientation, link state and room
        // type. At the end it always schedules hideControlRunnable, after 5000 ms or at once when
        // LiveRepository.hideControlImmediately is set. The branches form one else-if chain, so
        // only the first matching layout runs.
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7270, 0).isSupported) return
            AppMethodBeat.i(102777)
            // In landscape the full immersive flags are applied. In vertical layout only
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN is set on the video container.
            if (!isVertical) {
                hideSystemUI()
            } else {
                getVideoViewContainer()?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            // The orientation button and the HD label are made visible first. The linking branch
            // below hides them again.
            getView<TextView>(R.id.btnChangeOrientation)?.visibility = View.VISIBLE
            currentHD?.visibility = View.VISIBLE
            if (!isVertical) {
                getTopShadow()?.let {
                    it.animate().translationY(0f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                }
            } else if (LiveRepository.instance.landscape && LiveRepository.instance.isLiveActive
                    && (acquire(LinkData::class.java)?.isLinking).booleanOrFalse) {
                // Vertical layout with a live landscape stream while LinkData reports linking: the
                // orientation button and HD label are hidden, the control bar and resolution view
                // fade in, and the buffering tip is lifted 50dp over 500 ms to clear the bar.
                getView<TextView>(R.id.btnChangeOrientation)?.visibility = View.GONE
                currentHD?.visibility = View.GONE
                getVideoControl()?.let {
                    it.animate().alpha(1f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                    val animator = ObjectAnimator.ofFloat(
                            getBufferingTipContainer(), "translationY",
                            -LuxScreenUtil.dp2px(50f).toFloat()
                    )
                    animator.setDuration(500).start()
                }
                videoResolutionView?.let {
                    it.animate().alpha(1f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                }
            } else if (LiveRepository.instance.landscape && LiveRepository.instance.isLiveActive
                    && acquire(AVLink::class.java)?.isLinking != true
                    && acquire(V_AudioLink::class.java)?.isLinking != true) {
                // This branch runs when neither AVLink nor V_AudioLink is linking; a null value
                // for either counts as not linking. It shows the refresh button along with the
                // same fade-ins and tip lift.
                getView<TextView>(R.id.btnRefresh)?.visibility = View.VISIBLE
                getVideoControl()?.let {
                    it.animate().alpha(1f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                    val animator = ObjectAnimator.ofFloat(
                            getBufferingTipContainer(), "translationY",
                            -LuxScreenUtil.dp2px(50f).toFloat()
                    )
                    animator.setDuration(500).start()
                }
                videoResolutionView?.let {
                    it.animate().alpha(1f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                }
            } else if (acquire(V_AudioLink::class.java)?.isLinking == true) {
                // While V_AudioLink is linking, refresh is hidden but the control bar still fades
                // in and the tip is lifted. The resolution view is left as it was.
                getView<TextView>(R.id.btnRefresh)?.visibility = View.GONE
                getVideoControl()?.let {
                    it.animate().alpha(1f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                    val animator = ObjectAnimator.ofFloat(
                            getBufferingTipContainer(), "translationY",
                            -LuxScreenUtil.dp2px(50f).toFloat()
                    )
                    animator.setDuration(500).start()
                }
            }
            // The panel event is posted on every show, and controlVisible makes showControlView's
            // next tap hide the controls.
            postEvent(LiveEvent.ControlPanelEvent(true))
            controlVisible = true
            if (!LiveRepository.instance.hideControlImmediately) {
                handler?.postDelayed(hideControlRunnable, 5000)
            } else {
                handler?.post(hideControlRunnable)
            }
            AppMethodBeat.o(102777)
        }
    }

    /**
     * 隐藏界面
     */
    private val hideControlRunnable: Runnable = object : Runnable {
        // Reverses showControlRunnable. In landscape the system UI is hidden again, the top shadow
        // slides up by topShadowHeight and ControlPanelEvent(false) is posted. In vertical layout,
        // only landscape streams animate the tip back to 0 and fade the control bar and resolution
        // view to alpha 0, setting them GONE when the fade ends.
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7243, 0).isSupported) return
            AppMethodBeat.i(102727)
            if (!isVertical) {
                hideSystemUI()
                getTopShadow()?.let {
                    it.animate().translationY(-topShadowHeight).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                }
                postEvent(LiveEvent.ControlPanelEvent(false))
            } else {
                if (LiveRepository.instance.landscape) {
                    val animator = ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY", LuxScreenUtil.dp2px(0f).toFloat())
                    animator.setDuration(500).start()
                    getVideoControl()?.let {
                        it.animate().alpha(0f).withEndAction(Runnable {
                            it.visibility = View.GONE
                        }).start()
                    }
                    videoResolutionView?.let {
                        it.animate().alpha(0f).withEndAction(Runnable {
                            it.visibility = View.GONE
                        }).start()
                    }
                }
            }
            // Cleared in every branch, so the next tap always shows the controls.
            controlVisible = false

            AppMethodBeat.o(102727)
        }
    }


    private val playerBaseListener = object : AbsIPlayerStateListener() {
        // Loading feedback while the live room is active. A pending switchLoading flag is used up
        // to pick a message by live type: empty for live types, a playback notice for playback
        // types. Without that flag, PlayerBufferingDetector.checkBuffering decides from the
        // current time whether a stall tip (video live) or a toast (audio live) may appear.
        override fun onPrepared() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7263, 2).isSupported) return
            AppMethodBeat.i(102767)
            LogUtil.log("$TAG  onLoading ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            if (LiveRepository.instance.isLiveActive) {
                getBufferingText()?.let { it.visibility = View.VISIBLE }
                var loadingText = ""

                if (switchLoading) {
                    switchLoading = false
                    // This when has no else branch, so the four listed LiveType values cover every
                    // value getLiveTypeEnum can return.
                    loadingText = when (LiveRepository.instance.getLiveTypeEnum()) {
                        LiveType.VIDEO_LIVE,
                        LiveType.AUDIO_LIVE -> ""
                        LiveType.VIDEO_PLAYBACK,
                        LiveType.AUDIO_PLAYBACK -> "即将开始精彩回放~"
                    }
                } else {
                    val canShowBufferingTip = PlayerBufferingDetector.checkBuffering(System.currentTimeMillis())
                    if (canShowBufferingTip) {
                        when (LiveRepository.instance.getLiveTypeEnum()) {
                            LiveType.VIDEO_LIVE -> showBufferingTipView()
                            LiveType.AUDIO_LIVE -> {
                                ToastUtil.showToast("网络卡顿，正在努力加载...")
                            }
                            else -> {
                            }
                        }
                    }
                }
                // The text is set on both paths; it stays empty unless the switchLoading branch
                // chose a message.
                getBufferingText()?.text = loadingText
            } else {
                getBufferingText()?.visibility = View.GONE
            }
            AppMethodBeat.o(102767)
        }

        // Playback has begun, so every loading-related overlay is hidden: both backgrounds, the
        // tip, the buffering text and the cover.
        override fun onStarted() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7263, 1).isSupported) return
            AppMethodBeat.i(102766)
            LogUtil.log("$TAG  onIdle ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            videoBackground?.visibility = View.GONE
            preparingBkground?.visibility = View.GONE
            hideTipView()
            getBufferingText()?.visibility = View.GONE
            coverView?.visibility = View.GONE
            AppMethodBeat.o(102766)
        }

        // While the room is live, the preparing background replaces the loading background.
        override fun onPaused() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7263, 0).isSupported) return
            AppMethodBeat.i(102765)
            LogUtil.log("$TAG  onPreparing ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            if (LiveRepository.instance.isLiveActive) {
                videoBackground?.visibility = View.GONE
                preparingBkground?.visibility = View.VISIBLE
            }
            AppMethodBeat.o(102765)
        }

        // Same clean-up as onStarted, plus one-off measurements. hasTipLoadTime lets the
        // first-frame end and the load-time log (milliseconds since onCreate's createTime) run
        // only once. hasPlayerStarted, which startPlay resets, lets PlayerStartEvent be posted
        // once per play call.
        override fun onCompleted() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7263, 3).isSupported) return
            AppMethodBeat.i(102768)
            LogUtil.log("$TAG  onPlaying ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            switchLoading = false
            hideTipView()
            videoBackground?.visibility = View.GONE
            preparingBkground?.visibility = View.GONE
            getBufferingText()?.visibility = View.GONE
            coverView?.visibility = View.GONE
            if (!hasTipLoadTime) {
                hasTipLoadTime = true
                SorakaApmHelper.endFirstFrame()
                LogUtil.i("[LiveRoom][LiveRoomPlayer] LoadTime : ${System.currentTimeMillis() - createTime}")
            }
            if (!hasPlayerStarted) {
                hasPlayerStarted = true
                postEvent(LiveEvent.PlayerStartEvent)
            }
            // For playback types, loading is hidden here and the first-render metrics are
            // reported. For live types this happens in onEmpty instead.
            if (LiveRepository.instance.getLiveTypeEnum().isPlayBack.booleanOrFalse) {
                hideLoading()
                LiveRoomSorakaUtil.reportFirstRender()
                LiveRoomSorakaUtil.reportPlayerFirstRender(LiveRepository.instance.isPlaybackStarted)
                if (LiveRepository.instance.isPlaybackStarted) {
                    LiveRoomSorakaUtil.reportQuickPlayRenderResult(false)
                    if (LiveRepository.instance.isQuickPlay) {
                        LiveRoomSorakaUtil.reportQuickPlayFailure()
                    }
                }
            }
            AppMethodBeat.o(102768)
        }

        // Reports the first render and posts LiveStreamSuccessEvent(true).
        override fun onEmpty() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7263, 5).isSupported) return
            AppMethodBeat.i(102770)
            super.onEmpty()
            LogUtil.log("$TAG  onFirstFrameRender ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            LiveRoomSorakaUtil.reportFirstRender()
            LiveRoomSorakaUtil.reportPlayerFirstRender(LiveRepository.instance.isPlaybackStarted)
            if (LiveRepository.instance.isPlaybackStarted) {
                LiveRoomSorakaUtil.reportQuickPlayRenderResult(false)
                if (LiveRepository.instance.isQuickPlay) {
                    LiveRoomSorakaUtil.reportQuickPlayFailure()
                }
            }
            // With SEI layout enabled, loading stays up here and is hidden by modifyVideoRatio
            // once a ratio has been applied while isLoadingState is set.
            if (!getAppConfigUserSEI()) {
                LogUtil.log("$TAG ConfigUserSEI hideLoading notUseSEI")
                hideLoading()
            }
            LogUtil.log("LiveStreamSuccessEvent  onFirstFrameRender ...  ")
            postEvent(LiveEvent.LiveStreamSuccessEvent(true))
            AppMethodBeat.o(102770)
        }

        // On a player error, the tips, both backgrounds and the loading overlay are hidden so the
        // error state can show.
        override fun onError(code: Int, msg: String) {
            if (PatchDispatcher.dispatch(arrayOf(code, msg), this, false, 7263, 4).isSupported) return
            AppMethodBeat.i(102769)
            LogUtil.log("$TAG  onError ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            hideTipView()
            videoBackground?.visibility = View.GONE
            preparingBkground?.visibility = View.GONE
            hideLoading()
            AppMethodBeat.o(102769)
        }
    }

    /**
     * VOD callbacks are registered only in playback mode; only onCompletion does anything.
     */
    private val vodListener = object : IVodListener {
        override fun onProgress(playProgress: Int, bufferProgress: Int, totalDuration: Int) {}
        override fun onCompletion() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7277, 0).isSupported) return
            AppMethodBeat.i(102787)
            // At the end of a VOD stream the player seeks back to position 0.
            livePlayer?.seek(0)
            AppMethodBeat.o(102787)
        }

        override fun onPause() {}
        override fun onResume() {}
    }

    private val liveListener = object : SimpleLiveListener() {
        // Forwards player statistics to LiveMonitor as strings. The resolution is written as
        // width*height, for example 1920*1080.
        override fun onMonitor(monitor: PlayerMonitor) {
            if (PatchDispatcher.dispatch(arrayOf(monitor), this, false, 7254, 1).isSupported) return
            AppMethodBeat.i(102744)
            LiveMonitor.reportPlayerInfo(
                    videoBitrate = monitor.videoBitrate.toString(),
                    videoFps = monitor.videoFps.toString(),
                    audioBitrate = monitor.audioBitrate.toString(),
                    audioFps = monitor.audioFps.toString(),
                    videoResolution = "${monitor.width}*${monitor.height}",
                    networkSpeed = monitor.playerDownloadSpeed
            )
            AppMethodBeat.o(102744)
        }

        // Each video size change arms the fallback ratio job; it does nothing when SEI layout is
        // off or ratio data already exists.
        override fun onVideoSizeChanged(width: Int, height: Int) {
            if (PatchDispatcher.dispatch(arrayOf(width, height), this, false, 7254, 3).isSupported) return
            AppMethodBeat.i(102746)
            delayGenerateObsSeiLayoutJob()
            AppMethodBeat.o(102746)
        }

        // Passes SEI payloads from the stream to SEIManager.
        override fun onDataReceived(data: ByteArray?) {
            if (PatchDispatcher.dispatch(arrayOf(data), this, false, 7254, 0).isSupported) return
            AppMethodBeat.i(102743)
            // A null or empty payload returns early, with the trace exit mark still written.
            if (data == null || data.isEmpty()) {
                AppMethodBeat.o(102743)
                return
            }
            try {
                // ROUND rooms decode with an empty uid; other rooms use the anchor's show number.
                val uid = if (LiveRepository.instance.roomType == RoomType.ROUND) "" else LiveRepository.instance.anchorShowNo
                SEIManager.instance.decodeUserSEI(data, uid)
            } catch (e: Exception) {
            }
            AppMethodBeat.o(102743)
        }

        // The result of a stream switch is shown in the buffering tip that matches the stream
        // orientation.
        override fun onPlayResult(result: Boolean) {
            if (PatchDispatcher.dispatch(arrayOf(result), this, false, 7254, 2).isSupported) return
            AppMethodBeat.i(102745)
            showCompleteTipView(result)
            AppMethodBeat.o(102745)
        }

        // Only in the test environment, copies every metadata key into a JSON object and stores it
        // as customLiveUrl. A key whose value fails to convert is printed and skipped; the other
        // keys are still stored.
        override fun onMetadata(metaInfo: Bundle?) {
            if (PatchDispatcher.dispatch(arrayOf(metaInfo), this, false, 7254, 4).isSupported) return
            AppMethodBeat.i(102747)
            if (EnvironmentService.getInstance().isTestEnvironment && metaInfo != null) {
                val jsonObject = JSONObject()
                for (key in metaInfo.keySet()) {
                    try {
                        jsonObject[key] = metaInfo[key]
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                LiveRepository.instance.customLiveUrl = jsonObject.toJSONString()
            }
            AppMethodBeat.o(102747)
        }
    }

    /**
     * Runs one second after showLoading unless hideLoading cancels it first. It blurs the anchor
     * avatar (radius 25, sampling 2) into the loading background and fades the slide loading view
     * to alpha 1.
     */
    private val showLoadingRunnable: Runnable = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7272, 0).isSupported) return
            AppMethodBeat.i(102780)
            LogUtil.log("$TAG showLoadingRunnable")
            getLoadingBackground()?.transform(BlurTransformation(25, 2))?.loadString(LiveRepository.instance.getAnchorAvatar())
            getSlideLoadingView()?.animate()?.alpha(1f)?.start()
            AppMethodBeat.o(102780)
        }
    }

    /**
     * Fades the slide loading view to alpha 0. hideLoading runs it directly on the main thread or
     * posts it from other threads.
     */
    private val hideLoadingRunnable: Runnable = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7244, 0).isSupported) return
            AppMethodBeat.i(102728)
            LogUtil.log("$TAG  hideLoadingRunnable")
            getSlideLoadingView()?.animate()?.alpha(0f)?.start()
            AppMethodBeat.o(102728)
        }
    }


    // 画面缩放 0：填充 1：铺满
    internal fun checkLivePlayerVideoScaleMode() {
        // With SEI layout on, the scaling mode comes from modifyVideoRatio's VideoScalingModeEvent
        // instead, so this method does nothing.
        if (getAppConfigUserSEI()) return
        LogUtil.log("[XYZPlayMainComponent] ConfigUserSEI updateLiveAndPlay NotUseSEI")
        // If the landscape state is not ready, the mode is 0. Otherwise an AV link, a scene list
        // or an active game gives 0, and only a plain landscape stream gets 1.
        if (!LiveRepository.instance.isLandscapeReady()) {
            getLivePlayer()?.setVideoScalingMode(0)
        } else {
            val sceneListReady = LiveRepository.instance.hasSceneList()
            val gaming = acquire(XboxGameMultiLinkData::class.java)?.isGaming
                .booleanOrFalse
            val hadLink = Provider.acquire(AVLink::class.java)?.isLinking == true

            if (hadLink || sceneListReady || gaming) {
                getLivePlayer()?.setVideoScalingMode(0)
            } else {
                getLivePlayer()?.setVideoScalingMode(1)
            }
        }
    }

    /**
     * 修改拉流策略
     */
    private fun checkStuckStrategyVersion() {
        // Clears the saved definition once each time the config key kStuckStrategyVersion changes.
        // For example, stored 2 and config 3 clears the definition id in both the repository and
        // the preferences, then stores 3, so the next call with config 3 does nothing. A missing
        // key reads as -1.
        val lastStuckStrategyVersion = LivePreference.getInstance().getStuckStrategyVersion()
        val curStuckStrategyVersion = ConfigService.getInstance().getInt("kStuckStrategyVersion", -1)
        if (lastStuckStrategyVersion != curStuckStrategyVersion) {
            LiveRepository.instance.setDefinitionId("")
            LivePreference.getInstance().setDefinitionId("")
            LivePreference.getInstance().setStuckStrategyVersion(curStuckStrategyVersion)
        }
    }

    private fun checkVideoMode(getAudioVideoFlag: () -> Unit) {
        // The player is rebuilt on the first call (isPlayBack still null), or when the room
        // switched between live and playback. It is also rebuilt when the player's video view is
        // no longer a child of the container (indexOfChild returns -1).
        if (isPlayBack == null || needLiveRoomChangeMode()) {
            initSonaVideoView()
        } else {
            getVideoViewContainer()?.let {
                if (it.indexOfChild(getLivePlayer()?.videoView) == -1) {
                    initSonaVideoView()
                }
            }
        }
        // The callback runs after any rebuild, so startPlay always uses the current player and
        // listeners.
        getAudioVideoFlag.invoke()
    }

    private fun clearPlayerPool() {
        // Looks at the inner player class: for the live-player class the VOD pool is cleared, and
        // for the VOD-player class the live pool is cleared. Any other class, or no player, leaves
        // both pools as they are.
        when (getLivePlayer()?.mPlayer) {
            is TencentLivePlayer -> {
                YPPVodPlayerPool.instance.clearPool()
            }

            is TencentVodPlayer -> {
                YPPLivePlayerPool.getInstance().clearPool()
            }
        }
    }

    // 3秒后仍无布局比例数据时，按直播类型生成默认比例
    private fun delayGenerateObsSeiLayoutJob() {
        // Only with SEI layout on and no ratio data yet. A running job is not replaced:
        // booleanOrDefault(true) treats a null job as disposed, so a new job is scheduled only
        // when there is none or the last one finished.
        if (getAppConfigUserSEI() && LiveRepository.instance.playerRatioData == null) {
            if (delayGenerateSeiLayoutDataJob?.isDisposed.booleanOrDefault(true)) {
                delayGenerateSeiLayoutDataJob = addToComposite(
                    runAfterDelay(
                        3L, TimeUnit.SECONDS
                    ) {
                        // The default is set only if no ratio arrived during the three seconds.
                        // Video types get PlayerRatioData(false, true, 16, 9), which
                        // modifyVideoRatio lays out as a 16:9 strip, for example 607 px tall on a
                        // 1080 px screen. Other types get 0 by 0, which leaves the container at
                        // alpha 0.
                        if (LiveRepository.instance.playerRatioData == null) {
                            LiveRepository.instance.playerRatioData = (
                                if (LiveRepository.instance.getLiveTypeEnum().isVideo) {
                                    SEIData.PlayerRatioData(
                                        false, true, 16, 9
                                    )
                                } else {
                                    SEIData.PlayerRatioData(
                                        false, true, 0, 0
                                    )
                                }
                            )

                            LiveRepository.instance.playerRatioData?.apply {
                                modifyVideoRatio(this)
                            }
                        }
                    }
                )

            }
        }
    }

    /**
     * 判断是否需要首先使用流量播放视频
     */
    private fun doGprsActionWhenFirstEnter() {
        // Shows the mobile-data prompt state when the network type name is non-empty and is not
        // "wifi". onlyShow is set to true on both paths.
        val apn = NetworkUtils.getNetworkTypeName(context)
        if (!apn.isNullOrEmpty() && apn != "wifi") {
            PlayerStateRepository.instanceLazy.setOnlyShow(true)
            getVideoStateLayout()?.setCurrentState("onGPRSState")
        }
        PlayerStateRepository.instanceLazy.setOnlyShow(true)
    }

    private fun generateMediaQualityReportEventBean(watchId: String, pullUrl: String) {
        //生成评测bean
        val eventBean = getLivePlayer()?.getMonitorValue(PlayerEventMonitor.PlayerMonitorScene.MEDIA_QUALITY_REPORT) as? MediaQualityReportPlayerEventBean
        // The media quality bean comes from the player's monitor. If none exists or it has another
        // type, the safe cast gives null and nothing is filled. The bean is reset with the pull
        // url, then tagged with the watch id, url, category, anchor uid and room id.
        eventBean?.reset(pullUrl)
        eventBean?.session_id = watchId
        eventBean?.stream_url = pullUrl
        eventBean?.category_id = LiveRepository.instance.topCategoryId.toString()
        eventBean?.anchor_uid = LiveRepository.instance.getAnchorUid()
        eventBean?.anchor_room = LiveRepository.instance.getLiveRoomId()
    }


    /**
     * Decides whether layout follows SEI ratio data. temp = true returns false without touching
     * the cache. Otherwise the cached useSEI wins; when it is unset, kPlayerLayoutUseSEI (default
     * false) is read and stored. Config changes after the first read are therefore ignored for the
     * rest of this instance.
     */
    private fun getAppConfigUserSEI(temp: Boolean = false): Boolean {
        return if (temp) {
            false
        } else {
            useSEI?.booleanOrFalse
                ?: ConfigService.getInstance().getBoolean("kPlayerLayoutUseSEI", false).apply {
                    useSEI = this
                }.booleanOrFalse
        }

    }

    private fun getAudioBackground(): YppImageView? {
        if (audioBackground == null) {
            audioBackground = getView(R.id.ivLiveBackground)
        }
        return audioBackground
    }

    /**
     * Inside the live room activity, the view is built in code: full width, wrap-content height,
     * top margin chatBottomSpace, and it takes the view stub's place in rootView. Elsewhere the
     * stub is inflated. Both paths cache the view, so it is created at most once until destroy
     * clears the field.
     */
    private fun getAudioPlayerTransition(): AudioPlayerTransition? {
        if (audioPlayerTransition == null) {
            if (LiveRepository.instance.isInLiveRoomActivity(context)) {
                context?.let {
                    audioPlayerTransition = AudioPlayerTransition(it)
                    (ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ) as ViewGroup.MarginLayoutParams).apply {
                        topMargin = LiveSpace.chatBottomSpace
                        audioPlayerTransition?.layoutParams = this
                    }
                    replaceView(
                        R.id.audioPlayerTransitionViewStub, getView(R.id.rootView), audioPlayerTransition
                    )
                }
            } else {
                audioPlayerTransition = getView<ViewStub>(R.id.audioPlayerTransitionViewStub)?.inflate() as AudioPlayerTransition?
            }
        }
        return audioPlayerTransition
    }

    /**
     * Falls back to the repository's superPlayer only while the field is null, so a player swapped
     * in by onRoomReset or initSonaVideoView is kept.
     */
    internal fun getLivePlayer(): YPPSuperPlayer? {
        if (livePlayer == null) {
            livePlayer = LiveRepository.getInstance().superPlayer
        }
        return livePlayer
    }

    // The orientation does not change the margin: status bar height (or a 24dp fallback) plus the chat bottom space.
    private fun getTopMargin(isLandscape: Boolean): Int {
        val context = context
        // When there is no context, 24dp stands in for the status bar. For example, a 75 px status
        // bar plus a 200 px chat space gives a margin of 275 px.
        var top = if (null != context) LuxStatusBarHelper.getStatusBarHeight(context) else LuxScreenUtil.dp2px(24f)
        top += LiveSpace.chatBottomSpace
        return top
    }

    // Live rooms use the pull stream url, otherwise the playback url is used.
    private fun getPullUrl(): String {
        // An empty string signals that there is no stream; startPlay and updateLiveAndPlay both
        // return early on it.
        return if (LiveRepository.getInstance().getLiveTypeEnum().isLiving) {
            LiveRepository.getInstance().getPullProtocol()?.pullUrl ?: ""
        } else {
            LiveRepository.getInstance().playbackInfo?.playbackUrl ?: ""
        }
    }

    private fun getVideoViewContainer(): ConstraintLayout? {
        if (null == clVideoViewContainer) {
            clVideoViewContainer = getView(R.id.clVideoViewContainer) as ConstraintLayout?
        }
        // Every call logs the container's size and offsets, so this getter is also a trace of
        // layout changes.
        LogUtil.log(" getVideoViewContainer ...  width:${clVideoViewContainer?.width}  height:${clVideoViewContainer?.height} Y:${clVideoViewContainer?.y}   scrollY:${clVideoViewContainer?.scrollY} translationY:${clVideoViewContainer?.translationY}")
        return clVideoViewContainer
    }

    private fun getVideoStateLayout(): XyzPlayerStateLayout? {
        if (null == videoStateLayout) {
            videoStateLayout = getView(R.id.videoStateLayout) as XyzPlayerStateLayout?
        }
        return videoStateLayout
    }

    /**
     * Lazy property for the error view, used by onPlayerErrorEvent.
     */
    private val playerErrorLayout: LiveRoomPlayerErrorView?
        get() {
            if (null == playerErrorView) {
                playerErrorView = getView(R.id.playerErrorView) as LiveRoomPlayerErrorView?
            }
            return playerErrorView
        }

    private fun getGestureView(): GestureView? {
        if (null == videoGestureView) {
            videoGestureView = getView(R.id.gesture) as GestureView?
        }
        return videoGestureView
    }

    private fun getVideoPlayerTransition(): VideoPlayerTransition? {
        if (null == videoPlayerTransition) {
            videoPlayerTransition = (getView(R.id.videoPlayerTransitionViewStub) as ViewStub?)?.let { view ->
                view.inflate() as VideoPlayerTransition
            }
        }
        return videoPlayerTransition
    }

    private fun getLoadingBackground(): YppImageView? {
        if (null == ivLoadingBg) {
            ivLoadingBg = getView(R.id.ivLoadingBg) as YppImageView?
        }
        return ivLoadingBg
    }

    private fun getSwipeLayout(): SwipeLayout? {
        // Works only when the context is a SwipeActivity; otherwise it returns null. A null result
        // is also stored, so the lookup runs again on the next call.
        return swipeLayout ?: let {
            (context as? SwipeActivity)?.getSwipeLayout().also { swipeLayout = it }
        }
    }

    private fun getVideoControl(): View? {
        if (null == videoControlView) {
            videoControlView = getView(R.id.cl_func)
        }
        return videoControlView
    }

    private fun getSlideLoadingView(): View? {
        if (null == slideLoadingView) {
            slideLoadingView = getView(R.id.slideLoadingView)
        }
        return slideLoadingView
    }

    private fun getCloseLiveBtn(): View? {
        if (null == closeButton) {
            closeButton = getView(R.id.ivBtnCloseLive)
        }
        return closeButton
    }

    private fun getCoverView(): YppImageView? {
        if (coverView == null) {
            coverView = getView(R.id.ivCoverPreview) as YppImageView?
        }
        return coverView
    }

    private fun getVideoBackground(): YppImageView? {
        if (videoBackground == null) {
            videoBackground = getView(R.id.ivVideoBackground) as YppImageView?
        }
        return videoBackground
    }

    private fun getBufferingTipContainer(): BufferingTipView? {
        if (tipContainer == null) {
            tipContainer = getView(R.id.bufferingTipContainer1) as BufferingTipView?
        }
        return tipContainer
    }

    private fun getBufferingTipContainer2(): BufferingTipView? {
        if (tipContainer2 == null) {
            tipContainer2 = getView(R.id.bufferingTipContainer2) as BufferingTipView?
        }
        return tipContainer2
    }

    private fun getPreparingBkground(): YppImageView? {
        if (preparingBkground == null) {
            preparingBkground = getView(R.id.ivPreparingBkground) as YppImageView?
        }
        return preparingBkground
    }

    private fun getVideoResolutionView(): View? {
        if (videoResolutionView == null) {
            videoResolutionView = getView(R.id.llResolution)
        }
        return videoResolutionView
    }

    private fun getCurrentHD(): TextView? {
        if (null == currentHD) {
            currentHD = getView(R.id.tvResolution) as TextView?
        }
        return currentHD
    }

    private fun getWatermark(): WatermarkView? {
        if (watermark == null) {
            watermark = getView(R.id.watermarkView) as WatermarkView?
        }
        return watermark
    }

    private fun getLlClickHDView(): View? {
        if (llClickHDView == null) {
            llClickHDView = getView(R.id.llClickView)
        }
        return llClickHDView
    }

    private fun getBufferingText(): TextView? {
        if (loadingText == null) {
            loadingText = getView(R.id.loadingTex) as TextView?
        }
        return loadingText
    }

    private fun getTopShadow(): View? {
        if (videoTopShadow == null) {
            videoTopShadow = getView(R.id.topShadow)
        }
        return videoTopShadow
    }

    private fun getPlayerRestView(): View? {
        if (playerRestView == null) {
            playerRestView = getView(R.id.tvPlayerRest)
        }
        return playerRestView
    }

    private fun getRvChannel(): RecyclerView? {
        if (channelRv == null) {
            channelRv = getView(R.id.rv_video_channel) as RecyclerView?
        }
        return channelRv
    }

    private fun getRvSharpness(): RecyclerView? {
        if (sharpnessRv == null) {
            sharpnessRv = getView(R.id.rv_video_hd) as RecyclerView?
        }
        return sharpnessRv
    }

    private fun getSharpnessControl(): View? {
        if (sharpnessControlView == null) {
            sharpnessControlView = getView(R.id.cl_right)
        }
        return sharpnessControlView
    }

    private fun getGestureLayout(): AudioGestureConstraintLayout? {
        if (gestureLayout == null) {
            gestureLayout = getView(R.id.rootGesture) as AudioGestureConstraintLayout?
        }
        return gestureLayout
    }

    /**
     * Cancels both pending loading runnables, so a showLoading posted less than a second ago never
     * shows the overlay. It then fades out right away on the main thread, or posts the fade from
     * other threads, and clears isLoadingState, which modifyVideoRatio reads.
     */
    private fun hideLoading() {
        handler?.removeCallbacks(showLoadingRunnable)
        handler?.removeCallbacks(hideLoadingRunnable)
        if (isMainThread) hideLoadingRunnable.run() else handler?.post(hideLoadingRunnable)
        isLoadingState = false
    }

    /**
     * The tip view is chosen by stream orientation: the first container for landscape streams, the
     * second for portrait streams, as in the show methods.
     */
    private fun hideTipView() {
        if (LiveRepository.getInstance().landscape) {
            getBufferingTipContainer()?.hideTipDelayed()
        } else {
            getBufferingTipContainer2()?.hideTipDelayed()
        }
    }

    /**
     * The immersive flags are set on the video container view, and restoreSystemUI later
     * overwrites them on the same view.
     */
    private fun hideSystemUI() {
        val decorView = getVideoViewContainer()
        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Only video live types have controls. Pending show and hide runnables are cancelled so the
     * last call wins, then the hide runs after UI_ANIMATION_DELAY (300 ms).
     */
    private fun hideControl() {
        if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) {
            handler?.removeCallbacks(showControlRunnable)
            handler?.removeCallbacks(hideControlRunnable)
            handler?.postDelayed(hideControlRunnable, UI_ANIMATION_DELAY.toLong())
        }
    }

    /**
     * 关闭按钮
     */
    private fun initCloseLiveBtn() {
        // Sets the close click listener. The tracker call runs each time the button is set up, not
        // on each click.
        AppMethodBeat.i(102811)
        getCloseLiveBtn()?.apply {
            setOnClickListener(CloseLiveClickListener)
            YppTracker.trackClickWithArgs("ElementId-846G985A", "PageId-H89A69BG", "anchorId", LiveRepository.instance.anchorUid)
        }
        AppMethodBeat.o(102811)
    }

    /**
     * 初始化其他事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // Sets up input. Gestures drive the GestureView, and a single tap or a container click
        // toggles the controls through showControlView. The orientation button asks for landscape,
        // and refresh forces a new pull.
        AppMethodBeat.i(102810)
        //手势事件
        getGestureLayout()?.setGestureListener(object : IGestureListener {
            override fun onScrollStart() {
                AppMethodBeat.i(102731)
                getGestureView()?.show()
                AppMethodBeat.o(102731)
            }

            override fun onSingleTap() {
                AppMethodBeat.i(102735)
                showControlView()
                AppMethodBeat.o(102735)
            }

            override fun onTouchEnd() {
                AppMethodBeat.i(102732)
                getGestureView()?.fadeOut()
                AppMethodBeat.o(102732)
            }

            override fun onBrightnessChange(p: Int) {
                AppMethodBeat.i(102733)
                getGestureView()?.showBrightnessProgress(p)
                AppMethodBeat.o(102733)
            }

            override fun onVolumeChange(p: Int) {
                AppMethodBeat.i(102734)
                getGestureView()?.showVolumeProgress(p)
                AppMethodBeat.o(102734)
            }
        })
        //点击事件
        getVideoViewContainer()?.setOnClickListener {
            AppMethodBeat.i(102736)
            showControlView()
            AppMethodBeat.o(102736)
        }

        // The orientation button shows a toast while a Goban game or an Xbox game is running;
        // otherwise it posts a landscape request only when the device is vertical.
        val btnChangeOrientation = getView<TextView>(R.id.btnChangeOrientation)
        IconFontUtils.applyIconFont(btnChangeOrientation)
        btnChangeOrientation?.setOnClickListener {
            AppMethodBeat.i(102737)
            val gameStatus = acquire(GameStatus::class.java)
            val isXBoxGaming = acquire(XboxGameMultiLinkData::class.java)
            val isNormalGaming = isXBoxGaming?.isGaming.booleanOrFalse
            if (gameStatus?.isGobanging == true || isNormalGaming) {
                ToastUtil.showToast("游戏中无法全屏")
            } else {
                if (isVertical) {
                    postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE))
                }
            }
            AppMethodBeat.o(102737)
        }
        val btnRefresh = getView<TextView>(R.id.btnRefresh)
        IconFontUtils.applyIconFont(btnRefresh)
        // Refresh calls startPlay with refresh = true, which pulls again even when the same url is
        // already playing.
        btnRefresh?.setOnClickListener {
            AppMethodBeat.i(102738)
            startPlay(refresh = true)
            AppMethodBeat.o(102738)
        }
        AppMethodBeat.o(102810)
    }

    /**
     * 初始化SD/HD/
     */
    private fun initRvSharpness() {
        // Builds the definition grid and the channel grid. Both use needSize columns: the larger
        // of the pull-url count and the stream-info count, each capped at 3. For example, 5 urls
        // and 2 infos give max(3, 2) = 3 columns.
        AppMethodBeat.i(102840)
        // When both lists are null or empty, needSize is 0 and the method returns, leaving the old
        // adapters in place.
        val needSize = Math.max(LiveRepository.instance.getPullUrls()?.size?.coerceAtMost(3)
                ?: 0, LiveRepository.instance.getPullStreamInfoList()?.size?.coerceAtMost(3) ?: 0)
        if (needSize <= 0) {
            AppMethodBeat.o(102840)
            return
        }
        //第一步拿到数据
        resolutionAdapter = ResolutionAdapter(LiveRepository.instance.getPullUrls())
        //第二部绘制页面
        getRvSharpness()?.layoutManager = GridLayoutManager(context, needSize)
        getRvSharpness()?.adapter = resolutionAdapter
        //第三步获取初始选择的清晰度
        var selectIndex = LiveRepository.instance.getPullUrls()?.indexOfFirst {
            it == LiveRepository.instance.getPullProtocol()
        } ?: 0
        // When the current protocol is not in the list, indexOfFirst gives -1 and the first entry
        // is selected; a null list also gives 0.
        if (selectIndex == -1) {
            selectIndex = 0
        }
        resolutionAdapter?.setSelectedPosition(selectIndex)
        //第四步选中事件
        resolutionAdapter?.setOnItemClickListener { adapter, _, position ->
            AppMethodBeat.i(102739)
            // Tapping the selected item does nothing. Otherwise the protocol is stored first, so a
            // handler of SharpnessSwitchEvent that reads getPullUrl gets the new url. Then the
            // panel slides away, the selection moves and the event is posted with the definition.
            if (resolutionAdapter?.getSelectedPosition() == position) {
                AppMethodBeat.o(102739)
                return@setOnItemClickListener
            }

            // The list item is cast to PullStreamProtocol, the element type of getPullUrls.
            val item = adapter.data[position] as PullStreamProtocol
            //第一步保存数据
            LiveRepository.instance.setPullProtocol(item)
            //第二步恢复位置
            getSharpnessControl()?.animate()?.translationX(rightLayoutWidth)?.start()
            //第三部修改选中状态
            resolutionAdapter?.setSelectedPosition(position)
            //第四布发送请求
            postEvent(LiveEvent.SharpnessSwitchEvent(item.definition))
            AppMethodBeat.o(102739)
        }

        //渠道
        channelAdapter = ChannelAdapter(LiveRepository.instance.getPullStreamInfoList())
        // The channel grid uses the same column count as the definition grid.
        getRvChannel()?.layoutManager = GridLayoutManager(context, needSize)
        getRvChannel()?.adapter = channelAdapter

        // The index of the current stream info. Both -1 and a null list fall back to 0 through
        // takeIf and the elvis.
        var channelSelectIndex = LiveRepository.instance.getPullStreamInfoList()?.indexOfFirst {
            it == LiveRepository.instance.getPullStreamInfo()
        }.takeIf { it != -1 } ?: 0
        channelAdapter?.setSelectedPosition(channelSelectIndex)
        channelAdapter?.setOnItemClickListener { adapter, _, position ->
            AppMethodBeat.i(102740)
            // Tapping the selected channel does nothing. Otherwise the new stream info is stored,
            // a protocol of that channel is chosen, the panel slides away and SharpnessSwitchEvent
            // carries the channel's desc.
            if (channelAdapter?.getSelectedPosition() == position) {
                AppMethodBeat.o(102740)
                return@setOnItemClickListener
            }
            val item = adapter.data[position] as PullStreamInfo
            // 第一步：保存数据
            LiveRepository.instance.setPullStreamInfo(item)
            // The elvis binds tighter than <, so the selected definition index (0 if there is
            // none) is kept when the new channel has that many urls. For example, index 2 on a
            // channel with two urls fails 2 < 2 and uses the channel's default protocol.
            if (resolutionAdapter?.getSelectedPosition() ?: 0 < item.pullUrls.size) {
                LiveRepository.instance.setPullProtocol(item.pullUrls[resolutionAdapter?.getSelectedPosition() ?: 0])
            } else {
                LiveRepository.instance.setPullProtocol(item.requestDefaultPullStreamProtocol())
            }
            //第二步恢复位置
            getSharpnessControl()?.animate()?.translationX(rightLayoutWidth)?.start()
            //第三步修改选中状态
            channelAdapter?.setSelectedPosition(position)
            //第四布发送请求
            postEvent(LiveEvent.SharpnessSwitchEvent(item.desc))
            AppMethodBeat.o(102740)
        }
        AppMethodBeat.o(102840)
    }

    /**
     * 初始化播放器资源
     */
    private fun initSonaVideoView(isPlayBack: Boolean = LiveRepository.instance.getLiveTypeEnum().isPlayBack) {
        // Attaches the player's video view to the container and wires the listeners for live or
        // playback mode. isPlayBack defaults to the current live type. It is stored at the end, so
        // needLiveRoomChangeMode compares against the mode that was wired last.
        AppMethodBeat.i(102817)
        //loading背景
        videoBackground?.loadResourceId(R.raw.player_video_loading_bg)
        // The boolean that removeFromParent returns for the current video view decides whether
        // re-parenting and player replacement happen. When it is false, an attach failure is
        // reported and only the listener wiring below runs.
        val commonUtils = CommonUtils
        val attached = commonUtils.removeFromParent(this.livePlayer?.videoView)
        // Old listeners are removed first, so a reused player never calls this component twice for
        // one event.
        if (attached) {
            this.livePlayer?.removeLiveListener(liveListener)
            this.livePlayer?.removePlayerStateListener(playerBaseListener)
            this.livePlayer?.removeVodListener(vodListener)

            // A player whose scene does not match the mode (see needRestoreVideoPlayer) is
            // returned to the pool. It is replaced by one from the VOD pool for playback, or the
            // room's player from the live pool for live.
            if (needRestoreVideoPlayer()) {
                PlayerPoolUtil.removeFromPool(livePlayer, "liveRoom")
                livePlayer = if (isPlayBack) {
                    YPPVodPlayerPool.getInstance().acquireSuperPlayer()
                } else {
                    YPPLivePlayerPool.getInstance().findLiveRoomPlayer()
                }
            } else if (!isPlayBack) {
                // In live mode with no player yet, the repository's shared player is used.
                if (livePlayer == null) {
                    livePlayer = LiveRepository.instance.superPlayer
                }
            }

            // The video view of the possibly new player is detached from wherever it was before it
            // is added here at full size.
            val addView = commonUtils.removeFromParent(this.livePlayer?.videoView)

            if (addView) {
                getVideoViewContainer()?.addView(livePlayer?.videoView, ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT))
                // 针对播放失败的情境
                videoStateLayout?.startPlayDelegate = object : XxqStartPlayDelegate {
                    // The state layer's retry calls startPlay without refresh. The layer is then
                    // reset to the preparing state, given the error state, bound to the player and
                    // given stateLayoutListener for layout changes.
                    override fun onStartPlay() {
                        AppMethodBeat.i(102741)
                        startPlay(refresh = false)
                        AppMethodBeat.o(102741)
                    }
                }
                videoStateLayout?.setCurrentState("onPreparingState")
                videoStateLayout?.addState(LiveRoomVideoErrorState())
                livePlayer?.let {
                    videoStateLayout?.bindSuperPlayer(it)
                }
                videoStateLayout?.setOnCoreStateListener(stateLayoutListener)
            }
        } else {
            Soraka.reportErrorWithContent(
                    "LIVE_AUDIENCE",
                    "PLAYER_ATTACH_FAILED",
                    "XXQ:播放器attach失败",
                    "main"
            )
        }
        // The pool of the other kind is cleared on every call, using the player class checked in
        // clearPlayerPool.
        clearPlayerPool()
        // setPlayerStateListener replaces the listener, while VOD listeners are added. Playback
        // gets only the VOD listener, and live gets the live listener plus PLAYER_LAYOUT SEI
        // registration when SEI layout is on.
        livePlayer?.setPlayerStateListener(playerBaseListener)
        if (isPlayBack) {
            livePlayer?.addVodListener(vodListener)
        } else {
            LogUtil.i("[XYZPlayMainComponent] initSonaVideoView addLiveListener")
            if (getAppConfigUserSEI()) SEIManager.instance.registerDataListener(SEIDataType.PLAYER_LAYOUT)
            livePlayer?.setLiveListener(liveListener)
        }
        this.isPlayBack = isPlayBack
        AppMethodBeat.o(102817)
    }


    /**
     * Resumes the player in the foreground and pauses it in the background. When returning to the
     * foreground with an available player and SEI layout on, the PLAYER_LAYOUT SEI type is
     * registered again.
     */
    private fun onAppStatusChanged(isForeground: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isForeground), this, false, 7278, 67).isSupported) {
            return
        }
        AppMethodBeat.i(102851)
        if (isForeground) {
            getLivePlayer()?.resume()
            if (getLivePlayer()?.isAvailable().booleanOrFalse() && getAppConfigUserSEI(false)) {
                SEIManager.instance.registerDataType(SEIDataType.PLAYER_LAYOUT)
            }
        } else {
            getLivePlayer()?.pause()
        }
        AppMethodBeat.o(102851)
    }

    /**
     * Rewires a player swapped in by onRoomReset without touching the pools. The listeners are
     * removed, the video view is moved into the container at full size and bound to the state
     * layer, then the listeners for the current live type are added back.
     */
    private fun initSonaVideoViewListener() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 5).isSupported) {
            return
        }
        AppMethodBeat.i(102793)
        val videoView = livePlayer?.videoView
        livePlayer?.removeLiveListener(liveListener)
        livePlayer?.removePlayerStateListener(playerBaseListener)
        livePlayer?.removeVodListener(vodListener)
        if (CommonUtils.removeFromParent(videoView)) {
            // With MATCH_PARENT for both sides the video fills the container.
            getVideoViewContainer()?.addView(videoView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
            livePlayer?.let { player ->
                videoStateLayout?.bindSuperPlayer(player)
            }
        } else {
            Soraka.reportErrorWithTrace(
                "LIVE_AUDIENCE",
                "PLAYER_ATTACH_FAILED", "XXQ:播放器attach失败", "main"
            )
        }
        // Listeners are added even when re-parenting failed, matching initSonaVideoView.
        livePlayer?.setPlayerStateListener(playerBaseListener)
        if (LiveRepository.instance.getLiveTypeEnum().isPlayBack) {
            livePlayer?.addVodListener(vodListener)
        } else {
            LogUtil.log("[XYZPlayMainComponent] initSonaVideoViewListener addLiveListener")
            if (getAppConfigUserSEI()) {
                SEIManager.instance.registerDataType(SEIDataType.PLAYER_LAYOUT)
            }
            livePlayer?.setLiveListener(liveListener)
        }
        AppMethodBeat.o(102793)
    }

    /**
     * Layout for the video container during links, multi-scenes and PK. Without SEI it is full
     * screen width under the top margin. A scene list sets the height by width times the ratio
     * that LcLinkCommonUtils.getLinkRatio returns for the multi-link flags; without one the height
     * is 3/4 of the width, for example 1080 * 3 / 4 = 810.
     */
    private fun linkingLayout(params: ConstraintLayout.LayoutParams, isLandscape: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(params, isLandscape), this, false, 7278, 38).isSupported) {
            return
        }
        AppMethodBeat.i(102831)
        params.width = screenWidth
        // With SEI layout on, the stored ratio data decides the size through modifyVideoRatio
        // instead. Only the width set above applies before that.
        if (!getAppConfigUserSEI()) {
            LogUtil.log("[XYZPlayMainComponent] ConfigUserSEI linkingLayout NotUseSEI")
            params.topMargin = getTopMargin(isLandscape)
            if (LiveRepository.instance.hasSceneList()) {
                val hasMultiLink = LiveRepository.instance.hasMultiLink()
                val hasMultiLinkNine = LiveRepository.instance.hasMultiLinkNine()
                val hasMultiShow = LiveRepository.instance.hasMultiShow()
                params.height =
                    (params.width * LcLinkCommonUtils.getLinkRatio(
                        hasMultiLink,
                        hasMultiLinkNine,
                        hasMultiShow
                    )).toInt()
            } else {
                params.height = params.width * 3 / 4
            }
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        } else {
            LiveRepository.instance.playerRatioData?.let {
                modifyVideoRatio(it)
            }
        }
        // Controls and the resolution view are hidden in every linking layout.
        getVideoControl()?.visibility = View.GONE
        videoResolutionView?.visibility = View.GONE
        AppMethodBeat.o(102831)
    }

    private fun liveHDInit() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 42).isSupported) {
            return
        }
        AppMethodBeat.i(102836)
        val isLinking: Boolean = acquire(AVLink::class.java)?.isLinking ?: false
        // The HD entry is hidden while AVLink is linking. Its click posts SharpnessSelectEvent,
        // which opens a dialog in vertical layout or slides in the panel in landscape.
        getLlClickHDView()?.visibility = if (isLinking) View.GONE else View.VISIBLE
        getLlClickHDView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 7253, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(102742)
                postEvent(LiveEvent.SharpnessSelectEvent)
                AppMethodBeat.o(102742)
            }
        })

        currentHD?.text = LiveRepository.instance.getPullProtocol()?.definition
        AppMethodBeat.o(102836)
    }

    /**
     * Makes the given params fill the parent, and puts the video background in a 16:9 strip at the
     * top, for example 1080 by 607.
     */
    private fun matchLayout(params: ConstraintLayout.LayoutParams) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(params), this, false, 7278, 37).isSupported) {
            return
        }
        AppMethodBeat.i(102830)
        params.topMargin = 0
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        val imageParam = getVideoBackground()?.layoutParams as ConstraintLayout.LayoutParams
        imageParam.topMargin = 0
        imageParam.width = this.screenWidth
        imageParam.height = imageParam.width * 9 / 16
        imageParam.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        imageParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        imageParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        imageParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET


        AppMethodBeat.o(102830)
    }

    /**
     * Sizes the state layer and the preparing background for the device orientation. In vertical
     * layout only landscape streams are changed, to a 16:9 strip at width screenWidth, for example
     * 1080 by 607, under getTopMargin. Portrait streams keep the params they have. In landscape
     * the video background and the state layer fill the parent.
     */
    private fun modifyStateLayout() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 9).isSupported) {
            return
        }
        AppMethodBeat.i(102797)
        val isVertical = isVertical
        val isLandScapeLive = LiveRepository.instance.landscape
        LogUtil.log("[XYZPlayMainComponent]  modifyStateLayout isVertical:$isVertical isLandScapeLive: $isLandScapeLive")
        if (isVertical) {
            preparingBkground?.loadResourceId(R.drawable.live_bg_player_error_vertical_bg)
            // 横屏直播且切换为竖版样式为竖版
            if (LiveRepository.instance.landscape) {
                val params = videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams
                params?.topMargin = getTopMargin(true)
                params?.width = this.screenWidth
                params?.let { it.height = it.width * 9 / 16 }
                params?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params?.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                val imageParam = preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams
                imageParam?.topMargin = 0
                imageParam?.topMargin = getTopMargin(true)
                imageParam?.width = this.screenWidth
                imageParam?.let { it.height = it.width * 9 / 16 }
                imageParam?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                imageParam?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                imageParam?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                imageParam?.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
        } else {
            preparingBkground?.loadResourceId(R.drawable.live_bg_player_error_portrait_bg)
            val imageParam = videoBackground?.layoutParams as? ConstraintLayout.LayoutParams
            imageParam?.topMargin = 0
            imageParam?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            imageParam?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            imageParam?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            imageParam?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            imageParam?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            imageParam?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

            val params = videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams
            params?.topMargin = 0
            params?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            params?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            params?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        AppMethodBeat.o(102797)
    }

    /**
     * Positions a transition view like the video. A landscape stream gets a 16:9 strip under the
     * top margin, otherwise it fills the parent. The params are assigned back so the view requests
     * a new layout.
     */
    private fun modifyVideoPlayerTransition(videoView: View, isLandscape: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoView, isLandscape), this, false, 7278, 44).isSupported) {
            return
        }
        AppMethodBeat.i(102839)
        val params = videoView.layoutParams as ConstraintLayout.LayoutParams
        if (isLandscape) {
            params.topMargin = getTopMargin(true)
            params.width = this.screenWidth
            params.height = params.width * 9 / 16
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        } else {
            params.topMargin = 0
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        videoView.layoutParams = params
        AppMethodBeat.o(102839)
    }

    /**
     * Layout while an adventure game exists. screenWidth is read once when the component is built.
     * Vertical with a landscape stream and the camera shown: height = 1080*9/16 = 607 and width =
     * 607*9/16 = 341, pinned to the top left. Vertical with a landscape stream and no camera: a
     * full-width 16:9 strip. A vertical portrait stream gets the same small box.
     */
    private fun modifyVideoViewWhileAdventure(layoutParams: ConstraintLayout.LayoutParams) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(layoutParams), this, false, 7278, 34).isSupported) return
        AppMethodBeat.i(102826)

        val isScreenInCaming: Boolean = LiveRepository.instance.screenInCaming
        val isLandscape: Boolean = LiveRepository.instance.landscape
        if (isVertical) {
            if (isLandscape) {
                if (isScreenInCaming) {
                    layoutParams.topMargin = getTopMargin(false)
                    layoutParams.height = screenWidth * 9 / 16
                    layoutParams.width = layoutParams.height * 9 / 16
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                } else {
                    layoutParams.topMargin = getTopMargin(true)
                    layoutParams.width = screenWidth
                    layoutParams.height = screenWidth * 9 / 16
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            } else {
                layoutParams.topMargin = getTopMargin(false)
                layoutParams.height = screenWidth * 9 / 16
                layoutParams.width = layoutParams.height * 9 / 16
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
        } else {
            // In landscape the box is centred, with height 0.65 of screenWidth and width at 16:9.
            // For example, 1080 gives a height of 702 and a width of 702*16/9 = 1248.
            layoutParams.topMargin = 0
            layoutParams.height = (screenWidth * 0.65f).toInt()
            layoutParams.width = layoutParams.height * 16 / 9
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        AppMethodBeat.o(102826)
    }

    /**
     * Applies SEI ratio data to the video container. The data is stored first, so later relayouts
     * and slide resets can apply it again. If the container is missing, nothing else happens.
     */
    private fun modifyVideoRatio(data: SEIData.PlayerRatioData, isLiving: Boolean = LiveRepository.instance.isLiveActive) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, isLiving), this, false, 7278, 33).isSupported) {
            return
        }
        AppMethodBeat.i(102824)
        LiveRepository.instance.playerRatioData = data
        getVideoViewContainer()?.let { containerView ->
            val containerParam = containerView.layoutParams as ConstraintLayout.LayoutParams
            val isAdventureExits: Boolean = acquire(GameStatus::class.java)?.isAdventureExits ?: false
            var liveRatioData = data
            // The ratio is copied, so the doodle override below does not change the stored data.
            // While a barrage game is on, PlayerRatioData(true) is used in its place, so the
            // full-screen path runs.
            if (!(LiveRepository.instance.barrageGameData?.isOn.booleanOrFalse)) {
                liveRatioData = SEIData.PlayerRatioData(liveRatioData.isFullScreen, liveRatioData.isFit, liveRatioData.width, liveRatioData.height)
            } else {
                liveRatioData = SEIData.PlayerRatioData(true)
            }
            if (this.isVertical) {
                // Vertical but not live: a fixed 16:9 strip under the top margin, whatever the
                // ratio says.
                if (!isLiving) {
                    containerParam.topMargin = getTopMargin(LiveRepository.instance.isBarrageGameAvailable())
                    containerParam.width = this.screenWidth
                    containerParam.height = containerParam.width * 9 / 16
                    containerParam.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    containerParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    containerParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    containerParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    LiveSpace.logMessage("PlayMain", "isVertical:" + this.isVertical + ", isLiving")
                } else {
                    // A doodle game forces the working copy to 16:9, not full screen.
                    val isDoodleGameExist: Boolean = acquire(GameStatus::class.java)?.isDoodleExits ?: false
                    LogUtil.log("PlayMain, [XYZPlayMainComponent] VideoLayout ConfigUserSEI modifyVideoRatio $data"
                        + "  isDoodleGameExist:" + isDoodleGameExist + "  isAdventureExits:$isAdventureExits  "
                    )
                    if (isDoodleGameExist) {
                        // 画猜游戏时强制设置为16：9以适配
                        liveRatioData.width = 16
                        liveRatioData.height = 9
                        liveRatioData.isFullScreen = false
                    }
                    // With an adventure game the adventure sizes apply; otherwise width is
                    // screenWidth and the ratio sets the height.
                    if (isAdventureExits) {
                        this.modifyVideoViewWhileAdventure(containerParam)
                    } else {
                        containerParam.width = this.screenWidth
                        containerParam.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        containerParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        containerParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        if (liveRatioData.isFullScreen) {
                            containerParam.topMargin = 0
                            containerParam.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                            containerParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            getVideoViewContainer()?.alpha = 1f
                        } else {
                            containerParam.topMargin = getTopMargin(LiveRepository.instance.isBarrageGameAvailable())
                            // Height = width * height / width from the data. For example, 16:9 on
                            // 1080 gives 607, and a 3:4 ratio gives 1440. A zero side cannot be
                            // laid out, so the container stays at alpha 0 until usable data
                            // arrives.
                            if (liveRatioData.height != 0 && liveRatioData.width != 0) {
                                containerParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                                containerParam.height = containerParam.width * liveRatioData.height / liveRatioData.width
                                getVideoViewContainer()?.alpha = 1f
                            } else {
                                getVideoViewContainer()?.alpha = 0f
                            }
                        }
                    }
                    val isLinking: Boolean = acquire(AVLink::class.java)?.isLinking ?: false
                    val isNewLinking: Boolean = acquire(AVLink::class.java)?.isNewLinking ?: false
                    val hasSceneList = LiveRepository.instance.hasSceneList()
                    // Links, scene lists and barrage games hide the control bar and the resolution
                    // view.
                    if (isLinking || isNewLinking || hasSceneList || LiveRepository.instance.barrageGameData?.isOn.booleanOrFalse) {
                        getVideoControl()?.visibility = View.GONE
                        this.videoResolutionView?.visibility = View.GONE
                    }
                }
            } else {
                // In landscape, adventure games get the centred 0.65 box; otherwise the container
                // fills the parent.
                if (isAdventureExits) {
                    containerParam.topMargin = 0
                    containerParam.height = (screenWidth * 0.65f).toInt()
                    containerParam.width = containerParam.height * 16 / 9
                    containerParam.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    containerParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    containerParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    containerParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    containerParam.topMargin = 0
                    containerParam.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    containerParam.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    containerParam.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    containerParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    containerParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    containerParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            containerView.layoutParams = containerParam
            // 通知视频渲染view更改视频比例
            val isFit = liveRatioData.isFit
            // Scaling mode 1 is posted only when the ratio is fit and no Xbox game is running;
            // otherwise mode 0. onReceiveEvent passes it to the player.
            val booleanOrFalse = acquire(XboxGameMultiLinkData::class.java)?.isGaming.booleanOrFalse
            if (isFit && booleanOrFalse != true) {
                postEvent(LiveEvent.VideoScalingModeEvent(1))
            } else {
                postEvent(LiveEvent.VideoScalingModeEvent(0))
            }
            // In SEI mode this is where a pending loading overlay ends, since onEmpty leaves it up
            // when SEI layout is on.
            if (isLoadingState) {
                this.hideLoading()
            }
            AppMethodBeat.o(102824)
            return
        }
        AppMethodBeat.o(102824)
    }
    /**
     * Main layout of the video container. In SEI mode stored ratio data wins. A slide's
     * liveRoomInfo overrides the link and orientation flags taken from shared state. The rest is a
     * decision tree over orientation, live state, multi-scene, links, PK and adventure.
     */
    private fun modifyVideoView(isLiving: Boolean = LiveRepository.instance.isLiveActive, liveRoomInfo: SlideInfo.LiveRoomInfo? = null) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isLiving, liveRoomInfo), this, false, 7278, 35).isSupported) return
        AppMethodBeat.i(102827)

        // In SEI mode, a vertical room that is not live and has no ratio gets the plain strip
        // first. Existing ratio data is then applied, and the method returns. Without data it
        // falls through to the rules below.
        if (getAppConfigUserSEI()) {
            if (isVertical && !isLiving && LiveRepository.instance.playerRatioData == null) {
                notLivingPlayerLayout()
            }
            val playerRatio = LiveRepository.instance.playerRatioData
            if (playerRatio != null) {
                modifyVideoRatio(playerRatio, isLiving)
                AppMethodBeat.o(102827)
                return
            }
        }
        getVideoViewContainer()?.apply {
            val videoLayoutParams = layoutParams as ConstraintLayout.LayoutParams
            // The face-link flag from liveRoomInfo wins when present; otherwise AVLink's isLinking
            // is used, and null counts as false.
            val isAVLinking =
                    liveRoomInfo?.faceLinkInfo?.hasFaceLink ?: acquire(AVLink::class.java)?.isLinking ?: false
            // When liveRoomInfo is given, new-link and adventure state are treated as false,
            // because those flags describe the room being left. The elvis binds tighter than &&,
            // so a null lookup counts as false.
            val isNewAVLinking = liveRoomInfo == null && acquire(AVLink::class.java)?.isNewLinking ?: false
            val isAdventureExits = liveRoomInfo == null && (acquire(GameStatus::class.java)?.isAdventureExits
                    ?: false)
            val isMultiLink: Boolean = LiveRepository.instance.hasSceneList()
            val isScreenInCaming: Boolean = LiveRepository.instance.screenInCaming
            val isLandscape: Boolean = liveRoomInfo?.landscape
                    ?: LiveRepository.instance.landscape
            val isVideo = LiveRepository.instance.isBarrageGameAvailable()
            LogUtil.log("[XYZPlayMainComponent]  modifyVideoView isVertical:${isVertical}  isLiving: $isLiving  " +
                    "isAVLinking:$isAVLinking isMultiLink:$isMultiLink  isAdventureExits:$isAdventureExits  video:$isVideo" +
                    " islandScape: $isLandscape  isNewAVLinking:$isNewAVLinking  liveRoomInfo:$liveRoomInfo")
            // A pending PK poll from an earlier call is disposed, so it cannot overwrite the
            // layout chosen now.
            resolutionDis?.dispose()
            checkLivePlayerVideoScaleMode()
            if (isVertical) {
                if (!isLiving) {
                    //竖屏、未开播/游戏状态保持原有样式
                    videoLayoutParams.topMargin = getTopMargin(isVideo)
                    videoLayoutParams.width = this@XYZPlayMainComponent.screenWidth
                    videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                    videoLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    videoLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    videoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    videoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isLiving")
                } else if (isMultiLink) {
                    //竖屏、开播、多人互动
                    linkingLayout(videoLayoutParams, isVideo)
                    // Multi-scene layouts always use scaling mode 0.
                    postEvent(LiveEvent.VideoScalingModeEvent(0))
                    LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isMultiLink")
                } else if (isAVLinking) {
                    //竖屏、开播、连麦中
                    if (isNewAVLinking) {
                        //新连麦来源情况需要等待横竖屏resolution更新后在进行布局
                        if (isPKResolution) {
                            linkingLayout(videoLayoutParams, isVideo)
                        } else {
                            // The new link waits for isPKResolution, which onReceiveSEI sets from
                            // LinkStateData state 0. The interval ticks every millisecond on the
                            // main thread and applies linkingLayout once, then disposes itself. If
                            // the flag never turns true, the poll runs until a later call or room
                            // exit disposes it.
                            resolutionDis = Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Consumer<Long> {
                                    override fun accept(aLong: Long) {
                                        AppMethodBeat.i(102748)
                                        onTick(aLong)
                                        AppMethodBeat.o(102748)
                                    }

                                    private fun onTick(aLong: Long) {
                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(aLong), this, false, 7255, 0).isSupported) return
                                        AppMethodBeat.i(102749)
                                        if (isPKResolution) {
                                            resolutionDis?.dispose()
                                            linkingLayout(videoLayoutParams, isVideo)
                                        }
                                        AppMethodBeat.o(102749)
                                    }
                                }).addToComposite()
                        }
                    } else {
                        //线上连麦来源情况
                        linkingLayout(videoLayoutParams, isVideo)
                    }
                    LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isAVLinking")
                } else {
                    // PK resolution without a link also uses the linking layout.
                    if (isPKResolution) {
                        linkingLayout(videoLayoutParams, isVideo)
                        LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isPKResolution")
                    } else if (isLandscape) {
                        if (isAdventureExits) {
                            //横屏冒险模式，且摄像头缩放模式
                            if (isScreenInCaming) {
                                // Landscape stream, adventure game and camera shown: the small
                                // pinned box, as in modifyVideoViewWhileAdventure.
                                videoLayoutParams.topMargin = getTopMargin(isVideo)
                                videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                                videoLayoutParams.width = videoLayoutParams.height * 9 / 16
                                videoLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                videoLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                                videoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                videoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                            } else {
                                videoLayoutParams.topMargin = getTopMargin(true)
                                videoLayoutParams.width = this@XYZPlayMainComponent.screenWidth
                                videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                                videoLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                videoLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                videoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                videoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                            }
                        } else {
                            //横屏、其他
                            if (isScreenInCaming) {
                                // Landscape stream with the camera shown and no adventure: the
                                // container fills the parent with scaling mode 0.
                                matchLayout(videoLayoutParams)
                                livePlayer?.setVideoScalingMode(0)
                            } else {
                                // Landscape stream without the camera: a full-width 16:9 strip,
                                // with the video background resized to the same strip.
                                videoLayoutParams.topMargin = getTopMargin(isVideo)
                                videoLayoutParams.width = this@XYZPlayMainComponent.screenWidth
                                videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                                videoLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                videoLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                videoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                videoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                                (getVideoBackground()?.layoutParams as ConstraintLayout.LayoutParams).apply {
                                    topMargin = getTopMargin(isVideo)
                                    width = this@XYZPlayMainComponent.screenWidth
                                    height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                                }

                            }
                        }
                        LiveSpace.logMessage(TAG, "isVertical:${isVertical}, islandScape, $isAdventureExits, $isScreenInCaming")

                    } else if (isAdventureExits) {
                        //竖屏、冒险模式
                        videoLayoutParams.topMargin = getTopMargin(isVideo)
                        // A portrait stream during an adventure game: height 607 and width 341 on
                        // a 1080 screen, pinned to the top left.
                        videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                        videoLayoutParams.width = videoLayoutParams.height * 9 / 16
                        videoLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        videoLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                        videoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        videoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isAdventureExits")
                    } else {
                        //竖屏、开播状态
                        if (!isPKResolution) {
                            // Plain portrait live stream: fills the parent. If PK resolution is
                            // still on, the poll waits for it to turn off before filling, the
                            // opposite of the link wait above.
                            matchLayout(videoLayoutParams)
                        } else {
                            resolutionDis = Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Consumer<Long> {
                                    override fun accept(aLong: Long) {
                                        AppMethodBeat.i(102750)
                                        onTick(aLong)
                                        AppMethodBeat.o(102750)
                                    }

                                    private fun onTick(aLong: Long) {
                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(aLong), this, false, 7256, 0).isSupported) return
                                        AppMethodBeat.i(102751)
                                        if (!isPKResolution) {
                                            resolutionDis?.dispose()
                                            matchLayout(videoLayoutParams)
                                        }
                                        AppMethodBeat.o(102751)
                                    }
                                }).addToComposite()
                        }
                        LiveSpace.logMessage(TAG, "isVertical:${isVertical}, else.")
                    }

                }

            } else {
                // Landscape device: an adventure game gets the centred 0.65 box, and everything
                // else fills the parent.
                if (isAdventureExits) {
                    //横屏状态冒险模式
                    videoLayoutParams.topMargin = 0
                    videoLayoutParams.height = (this@XYZPlayMainComponent.screenWidth * 0.65f).toInt()
                    videoLayoutParams.width = videoLayoutParams.height * 16 / 9
                    videoLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    videoLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    videoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    videoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    //横屏状态
                    videoLayoutParams.topMargin = 0
                    // With MATCH_PARENT for both dimensions the video fills the container in
                    // landscape.
                    videoLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    videoLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    videoLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    videoLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    videoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    videoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
                LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isAdventureExits: ${isAdventureExits}")
            }
            LiveSpace.logMessage(TAG, "topMargin: ${videoLayoutParams.topMargin}, wh: ${videoLayoutParams.width}, ${videoLayoutParams.height}")
            // The changed params are assigned back so the container lays out again, and the
            // control bar's vertical offset is reset.
            this.layoutParams = videoLayoutParams
            getVideoControl()?.translationY = 0f
        }
        AppMethodBeat.o(102827)
    }

    /**
     * Places the watermark. Vertical layout pins it to the top at chatBottomSpace + 52dp − status
     * bar height. For example, 200 + 156 − 72 = 284 px at density 3. Landscape pins it to the
     * bottom with a 10dp margin. Nothing happens until the watermark field has been filled.
     */
    private fun modifyWatermark() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 39).isSupported) return
        AppMethodBeat.i(102832)

        (watermark?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            if (isVertical) {
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomMargin = 0
                topMargin =
                    LiveSpace.chatBottomSpace + dpToPx(52) - LuxStatusBarHelper.getStatusBarHeight(context)
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = LuxScreenUtil.dp2px(10f)
                topMargin = 0
                topToTop = ConstraintLayout.LayoutParams.UNSET
            }
        }?.let {
            watermark?.layoutParams = it
        }
        AppMethodBeat.o(102832)
    }

    private fun needLiveRoomChangeMode():Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 27)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(102816)

        val liveTypeEnum = LiveRepository.instance.getLiveTypeEnum()
        // isPlayBack is still null before the first initSonaVideoView, so a Boolean compared with
        // null makes this return true.
        val changed = liveTypeEnum.isPlayBack != isPlayBack
        AppMethodBeat.o(102816)
        return changed
    }

    /**
     * 切换直播/回放模式：停掉当前播放后再回调
     */
    private fun handleLiveRoomChangeMode(pullUrl: String, callback: () -> Unit) {
        // Stops the player with the clear flag set to true, then runs the callback on the same
        // call stack.
        livePlayer?.stop(true)
        callback()
    }

    private fun needRestoreVideoPlayer(isPlayBack: Boolean = LiveRepository.instance.getLiveTypeEnum().isPlayBack): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(isPlayBack), this, false, 7278, 26)
        if (result.isSupported)
            return result.result as Boolean
        AppMethodBeat.i(102814)

        // A null player gives false, because neither scene comparison matches.
        val restore = (!isPlayBack && livePlayer?.scene == 1) || (isPlayBack && livePlayer?.scene == 0)
        AppMethodBeat.o(102814)
        return restore
    }
    /**
     * The plain vertical layout for a room that is not live: a full-width 16:9 strip under the top
     * margin.
     */
    private fun notLivingPlayerLayout() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 36).isSupported) return
        AppMethodBeat.i(102829)

        getVideoViewContainer()?.apply {
            val videoLayoutParams = layoutParams as ConstraintLayout.LayoutParams
            videoLayoutParams.topMargin = getTopMargin(LiveRepository.instance.isBarrageGameAvailable())
            videoLayoutParams.width = this@XYZPlayMainComponent.screenWidth
            videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
            videoLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            videoLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            videoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            videoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isLiving")
            layoutParams = videoLayoutParams
        }
        AppMethodBeat.o(102829)
    }

    /**
     * Lifts the buffering tip by 50dp while a panel is shown and drops it back to 0 otherwise,
     * over 500 ms.
     */
    private fun panelchange(visible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(visible), this, false, 7278, 17).isSupported) return
        AppMethodBeat.i(102805)

        var animator: ObjectAnimator
        if (visible) {
            animator =
                    ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY", -LuxScreenUtil.dp2px(50f).toFloat())
        } else {
            animator =
                    ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY", -LuxScreenUtil.dp2px(0f).toFloat())
        }
        animator.duration = 500
        animator.start()
        AppMethodBeat.o(102805)
    }

    /**
     * Leaves immersive mode by setting only the stable and layout-fullscreen flags on the
     * container.
     */
    private fun restoreSystemUI() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 52).isSupported) return
        AppMethodBeat.i(102848)

        getVideoViewContainer()?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        AppMethodBeat.o(102848)
    }

    /**
     * Shows the captured frame as the cover during a stream switch; onStarted or onCompleted hide
     * it again.
     */
    private fun setCover(img: Bitmap?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(img), this, false, 7278, 16).isSupported) return
        AppMethodBeat.i(102804)

        coverView?.visibility = View.VISIBLE
       coverView?.load(img)
        AppMethodBeat.o(102804)
    }

    /**
     * Shows the stall tip only while the room is live. Controls are hidden first so they do not
     * overlap, and the container is picked by stream orientation.
     */
    private fun showBufferingTipView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 54).isSupported) return
        AppMethodBeat.i(102850)

        if (LiveRepository.instance.isLiveActive) {
            hideControl()
            if (!LiveRepository.instance.landscape)
                getBufferingTipContainer2()?.showStallTip()
            else
                getBufferingTipContainer()?.showStallTip()
        }
        AppMethodBeat.o(102850)
    }

    /**
     * Shows the switch result from onPlayResult in the orientation-matched tip, after hiding the
     * controls.
     */
    private fun showCompleteTipView(result: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 7278, 56).isSupported) return
        AppMethodBeat.i(102852)

        if (LiveRepository.instance.isLiveActive) {
            hideControl()
            if (!LiveRepository.instance.landscape)
                getBufferingTipContainer2()?.showSwitchResult(result)
            else
                getBufferingTipContainer()?.showSwitchResult(result)
        }
        AppMethodBeat.o(102852)
    }

    /**
     * Non-video types return early. Both pending runnables are cancelled, so a pending hide cannot
     * win, and the show runs after 300 ms.
     */
    @Suppress("DEPRECATION")
    private fun showControl() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 49).isSupported) {
            return
        }
        AppMethodBeat.i(102845);
        if (!LiveRepository.instance.getLiveTypeEnum().isVideo) {
            AppMethodBeat.o(102845);
            return
        }
        handler?.removeCallbacks(showControlRunnable)
        handler?.removeCallbacks(hideControlRunnable)
        handler?.postDelayed(showControlRunnable, UI_ANIMATION_DELAY.toLong())
        AppMethodBeat.o(102845);
    }

    /**
     * Toggles by controlVisible. Either way the sharpness panel slides back out by
     * rightLayoutWidth.
     */
    @Suppress("DEPRECATION")
    private fun showControlView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 48).isSupported) {
            return
        }
        AppMethodBeat.i(102844);
        if (!controlVisible) {
            showControl()
        } else {
            hideControl()
        }

        getSharpnessControl()?.animate()?.translationX(rightLayoutWidth)?.start()
        AppMethodBeat.o(102844);
    }


    /**
     * On a live/playback mode change, shows a countdown dialog with a hint that depends on whether
     * the room is live, and runs the callback on the UI thread after 3000 ms. Without a mode
     * change the callback runs at once.
     */
    @Suppress("DEPRECATION")
    private fun showCountDownDialog(callback: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 7278, 31).isSupported) {
            return
        }
        AppMethodBeat.i(102821);
        if (needLiveRoomChangeMode()) {
            val hint =
                if (LiveRepository.instance.getLiveTypeEnum().isLiving) "主播即将开始直播" else "即将开始播放回放"
            ChangeVideoModeCountDownDialog.newInstance(hint)
                .show(currentFragmentManager)
            delayOnUiThreadFunction(3_000, { callback() })
        } else {
            callback()
        }
        AppMethodBeat.o(102821);
    }

    /**
     * Marks the loading state and shows the overlay only after 1000 ms. A hideLoading within that
     * second cancels it, so quick starts never flash the overlay.
     */
    @Suppress("DEPRECATION")
    private fun showLoading() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 58).isSupported) {
            return
        }
        AppMethodBeat.i(102854);
        isLoadingState = true
        handler?.removeCallbacks(showLoadingRunnable)
        handler?.removeCallbacks(hideLoadingRunnable)
        handler?.postDelayed(showLoadingRunnable, 1000)
        AppMethodBeat.o(102854);
    }

    /**
     * Shows the switching tip with the new description while live, hiding the controls first.
     */
    @Suppress("DEPRECATION")
    private fun showSwitchingTipView(desc: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(desc), this, false, 7278, 55).isSupported) {
            return
        }
        AppMethodBeat.i(102851);
        if (LiveRepository.instance.isLiveActive()) {
            hideControl()
            if (!LiveRepository.instance.landscape) {
                getBufferingTipContainer2()?.showSwitching(desc)
            } else {
                getBufferingTipContainer()?.showSwitching(desc)
            }
        }
        AppMethodBeat.o(102851);
    }

    //拉流，refresh 为 true 时即使已在播放也重新拉流
    fun startPlay(refresh: Boolean = false) {
        // Plays nothing when there is no url, when the room is not live, or while disablePlay is
        // set (during RTP).
        if (PatchDispatcher.dispatch(arrayOf<Any?>(refresh), this, false, 7278, 46).isSupported) {
            return
        }
        AppMethodBeat.i(102841);
        val url = getPullUrl()
        if (TextUtils.isEmpty(url) || !LiveRepository.instance.isLiveActive() || disablePlay) {
            AppMethodBeat.o(102841);
            return
        }
        //缓存时播放状态的直接返回
        val playing = (if (url == mLastPullUrl) livePlayer else null)?.isPlaying() ?: false
        // The playing check counts only when the url equals the last one pulled, so a new url
        // always plays. The same url already playing returns early unless refresh is set.
        if (playing && !refresh) {
            AppMethodBeat.o(102841);
            return
        }
        LogUtil.i("[XYZPlayMainComponent][LiveRoom][LiveRoomPlayer] play(pullUrl:$url, replay:$refresh)")
        getBufferingText()?.visibility = View.GONE
        // Passes 3 as the stream type for playback types and 2 for others.
        val streamType =
            if (LiveRepository.instance.getLiveTypeEnum().isPlayBack) {
                3
            } else {
                2
            }
        // Resetting hasPlayerStarted lets the next onCompleted post PlayerStartEvent again. SEI
        // state is reset and cleared so data from the old stream is not used.
        hasPlayerStarted = false
        SEIManager.instance.resetSei()
        SEIManager.instance.clearSei()
        // One fresh UUID links the start-watch report, the media quality bean and the monitor's
        // play-start record for this pull.
        val watchId = UUID.randomUUID().toString()
        LiveMonitor.instance.reportStartWatch(watchId = watchId)
        livePlayer?.play(url!!, streamType, refresh)
        mLastPullUrl = url;
        // mLastPullUrl is updated before the reports, so the next call compares against this url.
        generateMediaQualityReportEventBean(watchId, url!!)

        livePlayer?.playerMonitor?.reportPlayStart(
            watchId,
            LiveRepository.instance.liveRoomId,
            url,
            supplier = LiveRepository.instance.getPullStreamInfo()?.supplier
        )
        // The monitor gets a StartPlayMonitorDataProvider on every pull.
        livePlayer?.playerMonitor?.setMonitorDataProvider(StartPlayMonitorDataProvider())
        AppMethodBeat.o(102841);
    }

    /**
     * Refreshes views for the current room state and then starts or stops playback.
     * supportQuickPlaying is passed as true only from onCreate. On the not-live path it stops the
     * player and shows loading without resetting the other views.
     */
    private fun updateLiveAndPlay(supportQuickPlaying: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(supportQuickPlaying), this, false, 7278, 40).isSupported) {
            return
        }
        AppMethodBeat.i(102833);
        LogUtil.i("[XYZPlayMainComponent]  updateLiveAndPlay video:${LiveRepository.instance.getLiveTypeEnum().isVideo}  isLiving:${LiveRepository.instance.isLiveActive()}    backGround:${LiveRepository.instance.getBackground()}")

        // The watermark shows the anchor's show number only while live.
        this@XYZPlayMainComponent.watermark?.run {
            if (LiveRepository.instance.isLiveActive()) {
                //水印展示主播的自定义ID
                setAnchorId(LiveRepository.instance.anchorShowNo)
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.GONE
            }
        }

        //视频房间
        if (LiveRepository.instance.getLiveTypeEnum().isVideo) {
            // Video rooms hide the audio background. Without SEI the container becomes visible
            // here; with SEI the alpha stays under the control of modifyVideoRatio. The sharpness
            // lists and the HD entry are then rebuilt.
            audioBackground?.visibility = View.GONE
            if (!this@XYZPlayMainComponent.getAppConfigUserSEI()) {
                getVideoViewContainer()?.alpha = 1f
            }
            initRvSharpness()
            liveHDInit()
        }

        //语音房间
        else {
            // Audio rooms load the room background, with a fallback drawable.
            audioBackground?.visibility = View.VISIBLE
            RoomBackgroundLoader.loadBackground(
                LiveRepository.instance.getBackground(),
                LiveRepository.instance.gif,
                audioBackground,
                LiveR.drawable.live_bg_live_pc
            )
            //根据连麦状态和场景决定视频容器是否可见
            val catEnable =
                (acquire(LinkData::class.java)?.isLinking().booleanOrFalse()
                        && !LiveRepository.instance.getLiveTypeEnum().isVideo
                        && !acquire(LinkData::class.java)?.isVideoLinking().booleanOrFalse())

            // The container is visible when LinkData reports an audio link that is not a video
            // link, or when a scene list exists (SEI mode leaves alpha alone). It is hidden
            // whenever GameStatus exists, and otherwise hidden only without SEI.
            if (catEnable || LiveRepository.instance.hasSceneList()) {
                if (!this@XYZPlayMainComponent.getAppConfigUserSEI()) {
                    getVideoViewContainer()?.alpha = 1f
                }
            } else if (acquire(GameStatus::class.java) != null) {
                getVideoViewContainer()?.alpha = 0.0f
            } else {
                if (!this@XYZPlayMainComponent.getAppConfigUserSEI()) {
                    getVideoViewContainer()?.alpha = 0f
                }
            }

            // Audio rooms never show the video controls, the resolution view or the cover.
            getVideoControl()?.visibility = View.GONE
            videoResolutionView?.visibility = View.GONE
            coverView?.visibility = View.GONE
        }

        rlHDView?.visibility = View.GONE

        if (LiveRepository.instance.isLiveActive()) {
            // A live room without a url stops here, before any player rebuild.
            if (getPullUrl().isNullOrEmpty()) {
                AppMethodBeat.o(102833);
                return
            }
            // checkVideoMode rebuilds the player if needed and then starts playback, going through
            // the stop-and-restart path when needUpdateVideoMode is set.
            checkVideoMode({
                if (needUpdateVideoMode) {
                    handleLiveRoomChangeMode(getPullUrl() ?: "", {
                        hasPlayerStarted = false
                        startPlay()
                    })
                } else {
                    startPlay()
                }
            })
        } else {
            // During the quick-play start from onCreate, the player is stopped and loading shown,
            // and the method returns before the rest view and transition updates.
            if (supportQuickPlaying) {
                livePlayer?.stop(true)
                showLoading()
                AppMethodBeat.o(102833);
                return
            }

            // Not live: video rooms show the rest view, and ROUND video rooms hide the transition.
            // The player is stopped with the frame cleared and loading is hidden.
            if (LiveRepository.instance.getLiveTypeEnum().isVideo) {
                playerRestView?.visibility = View.VISIBLE
            } else {
                playerRestView?.visibility = View.GONE
            }

            if (LiveRepository.instance.roomType == RoomType.ROUND && LiveRepository.instance.getLiveTypeEnum().isVideo) {
                updatePlayerTransition(false, false)
            }
            livePlayer?.stop(true)
            hideLoading()
        }
        AppMethodBeat.o(102833);
    }

    /**
     * Shows or hides the anchor-change overlays, for ROUND rooms only. The overlay of the other
     * media kind is always hidden. Live with loading shows this overlay with the avatar and name.
     * Live without loading hides it after a delay (2000 ms for video, 500 ms for audio). Not live
     * hides it with the default delay.
     */
    private fun updatePlayerTransition(
        isLiving: Boolean,
        loading: Boolean,
        avatar: String = "",
        name: String = ""
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isLiving, loading, avatar, name), this, false, 7278, 43).isSupported) {
            return
        }
        AppMethodBeat.i(102837);
        if (LiveRepository.instance.roomType != RoomType.ROUND) {
            AppMethodBeat.o(102837);
            return
        }

        if (LiveRepository.instance.getLiveTypeEnum().isVideo) {
            audioPlayerTransition?.hideDelayed()
            videoPlayerTransition?.run {
                // The video overlay is placed by the stream orientation before it is shown.
                if (isLiving) {
                    if (loading) {
                        val landscape = LiveRepository.instance.landscape
                        modifyVideoPlayerTransition(this@run, landscape)
                        show(landscape, avatar, name)
                    } else {
                        hideWithDelay(2000L)
                    }
                } else {
                    hideWithDelay()
                }
            }
        } else {
            videoPlayerTransition?.hideWithDelay()
            audioPlayerTransition?.run {
                if (isLiving) {
                    if (loading) {
                        showAudioInfo(avatar, name)
                    } else {
                        hideDelayed(500L)
                    }
                } else {
                    hideDelayed()
                }
            }
        }
        AppMethodBeat.o(102837);
    }

    //处理横竖屏切换
    override fun onChangeOrientation(isVertical: Boolean) {
        // Applies a device orientation change. Afterwards the state layer, the video container and
        // the watermark are laid out again, and showControl is scheduled, so the controls appear
        // briefly after each rotation.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVertical), this, false, 7278, 10).isSupported) {
            return
        }
        AppMethodBeat.i(102798);
        // Vertical: system UI restored, gestures off, the container handles taps, the shadow is
        // hidden, close is visible and the sharpness panel is moved out.
        if (isVertical) {
            restoreSystemUI()
            gestureLayout?.setGestureEnabled(false)
            getVideoViewContainer()?.isClickable = true
            getTopShadow()?.visibility = View.GONE
            getCloseLiveBtn()?.visibility = View.VISIBLE
            getSharpnessControl()?.animate()?.translationX(rightLayoutWidth)?.start()
        } else {
            // Landscape: immersive, gestures on, and the container is not clickable, so taps
            // arrive through the gesture layout's onSingleTap. Controls are hidden, the shadow is
            // reset to 0 and close is hidden.
            hideSystemUI()
            gestureLayout?.setGestureEnabled(true)
            getVideoViewContainer()?.isClickable = false
            getVideoControl()?.visibility = View.GONE
            videoResolutionView?.visibility = View.GONE
            getTopShadow()?.translationY = 0f
            getCloseLiveBtn()?.visibility = View.GONE
        }
        modifyStateLayout()
        modifyVideoView()
        modifyWatermark()
        showControl()

        AppMethodBeat.o(102798);
    }


    /**
     * While disablePlay is set, the player is left alone. Otherwise the player is stopped, keeping
     * the last frame, unless background play is enabled in preferences.
     */
    override fun onBackground() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 19).isSupported) {
            return
        }
        AppMethodBeat.i(102807);
        if (disablePlay) {
            AppMethodBeat.o(102807);
            return
        }
        if (!LivePreference.getInstance().isBackgroundPlayEnabled()) {
            livePlayer?.stop(false)
        }
        AppMethodBeat.o(102807);
    }

    /**
     * Setup order: handler, creation time (used by the load-time log), app-status listener, input
     * listeners, initial container layout, cover, then the first updateLiveAndPlay and the
     * stuck-strategy check.
     */
    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 1).isSupported) {
            return
        }
        AppMethodBeat.i(102789);
        super.onCreate()
        handler = Handler()
        createTime = System.currentTimeMillis()
        AppLifecycleManager.getInstance().addAppStatusListener(this)

        initListener()
        // In SEI mode the container starts as a hidden 16:9 strip at the top (alpha 0) until ratio
        // data sets its real size. If the container is missing, onCreate returns here and skips
        // playback setup.
        if (getAppConfigUserSEI()) {
            val container = getVideoViewContainer()
            if (container == null) {
                AppMethodBeat.o(102789);
                return
            }
            container.run {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = getTopMargin(true)
                lp.width = screenWidth
                lp.height = screenWidth * 9 / 16
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // UNSET leaves the bottom unconstrained, so the container is pinned to the top of the
                // parent at the given margin.
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParams = lp
                alpha = 0f
            }
        } else {
            // Without SEI, the normal layout tree runs as if the room were live.
            modifyVideoView(true)
        }

        //封面使用高斯模糊
        coverView?.run {
            // The cover is blurred with radius 25 and sampling 4.
            transform(BlurTransformation(25, 4))
            loadString(LiveRepository.instance.coverImage)
        }

        isRefreshEnterRoom = false
        // Quick-play aware update. When the player already has a frame available, the loading
        // overlay is skipped and a quick-play render success is reported instead.
        updateLiveAndPlay(true)
        if (livePlayer?.isAvailable().booleanOrFalse() != true) {
            showLoading()
        } else {
            LiveRoomSorakaUtil.reportFirstRender()
            LiveRoomSorakaUtil.reportPlayerFirstRender(true)
            LiveRoomSorakaUtil.reportQuickPlayRenderResult(true)
        }

        checkStuckStrategyVersion()
        AppMethodBeat.o(102789);
    }

    override fun onExit() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7278, 21).isSupported) return

        AppMethodBeat.i(102809)
        // Stops the player and clears its frame when the room is exited.
        getLivePlayer()?.stop(true)
        AppMethodBeat.o(102809)
    }

    /**
     * Tears down the component. The app-status listener and all player listeners are removed. The
     * player is stopped only if it is not playing, and that case is logged while live. The
     * container's children are removed.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7278, 11).isSupported) return

        AppMethodBeat.i(102799)
        super.onDestroy()
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        getLivePlayer()?.removePlayerStateListener(playerBaseListener)
        getLivePlayer()?.removeLiveListener(liveListener)
        getLivePlayer()?.removeVodListener(vodListener)
        getLivePlayer()?.takeIf { !it.isPlaying() }?.also {
            it.stop(true)
            if (LiveRepository.instance.isLiveActive) {
                LogUtil.d("[LiveRoom][LiveRoomPlayer] play failed onDestroy")
            }
        }
        clVideoViewContainer?.removeAllViews()
        // When ShowLiveWindowEvent set floatPlay, the player stays in the pool and a floating
        // window opens for the same room and stream. Otherwise the player leaves the pool and the
        // field is cleared.
        if (floatPlay) {
            FloatWindowHelper.getSharedInstance().openRoomWindow(
                typeId = LiveRepository.instance.liveType,
                roomId = LiveRepository.instance.liveRoomId,
                source = getPullUrl(),
                cover = LiveRepository.instance.getAnchorAvatar(),
                landscape = LiveRepository.instance.isLandscapeReady(),
                playbackInfo = LiveRepository.instance.playbackInfo
            )
            FloatWindowHelper.getSharedInstance().showWindow()
        } else {
            PlayerPoolUtil.removeFromPool(
                getLivePlayer(),
                "liveRoom"
            )
            livePlayer = null
        }

        // Pending runnables are dropped and the handler is set to null, so later posts through
        // handler?. do nothing. Cached views are then set to null so the getters look them up
        // again.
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

        // Play flags are reset so a new room starts fresh. The PK poll is disposed last.
        controlVisible = false
        switchLoading = false
        disablePlay = false
        floatPlay = false
        playRetry = 5
        PlayerStateRepository.getInstanceLazy().resetOnlyShow()
        resolutionDis?.dispose()
        AppMethodBeat.o(102799)
    }

    /**
     * While disablePlay is set nothing happens. Otherwise startPlay runs unless foreground resume
     * is disabled; it returns early when the same url is still playing.
     */
    override fun onForeground() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7278, 20).isSupported) return

        AppMethodBeat.i(102808)
        if (disablePlay) {
            AppMethodBeat.o(102808)
            return
        }
        if (!LivePreference.getInstance().isForegroundResumeDisabled()) {
            startPlay()
        }
        AppMethodBeat.o(102808)
    }

    /**
     * EventBus delivers this on the main thread, so the error view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerErrorEvent(event: PlayerErrorEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 7278, 12).isSupported) return

        AppMethodBeat.i(102800)
        if (event.show) {
            playerErrorLayout?.showError()
        } else {
            playerErrorLayout?.hide()
        }
        AppMethodBeat.o(102800)
    }

    /**
     * Dispatches component events to layout, playback and picker actions.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 7278, 15).isSupported) return

        AppMethodBeat.i(102803)
        LogUtil.log("[XYZPlayMainComponent] " + " onReceiveEvent $event")
        when (event) {
            is LiveEvent.RequestLayoutEvent -> {
                // Local helpers. A game counts as animating when GameStatus reports any active
                // game; with no GameStatus, it counts when the barrage game is unavailable.
                fun gameAnimating(): Boolean = acquire(GameStatus::class.java)?.isAnyGameActive()
                    ?: LiveRepository.instance.isBarrageGameAvailable().not()
                fun openScene(): Boolean = acquire(LinkData::class.java)?.isSceneOpen().booleanOrFalse

                fun closeScene(): Boolean = LiveRepository.instance.isBarrageGameAvailable().not() && acquire(LinkData::class.java)?.isSceneClosed().booleanOrFalse.not()
                fun hasScene(): Boolean = LiveRepository.instance.hasSceneList()
                // && binds tighter than ||, so the container is visible when a scene is open and
                // not closed, or when a scene list exists. The visible case leaves SEI mode alone;
                // otherwise it is hidden only while a game animates. Layout always runs
                // afterwards.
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
                // Before a stream is pulled ahead of time or the room is entered, layout runs
                // (non-SEI only) and then the update and play.
                if(!getAppConfigUserSEI()){
                    modifyVideoView()
                }
                updateLiveAndPlay()
            }
            is LiveEvent.PanelChangeEvent -> {
                panelchange(event.visible)
            }
            is LiveEvent.RefreshPlayEvent -> {
                // Forces a new pull of the current url and rebuilds both pickers.
                startPlay(true)
                initRvSharpness()
                liveHDInit()
            }
            is LiveEvent.RoomSlideEvent -> {
                modifyStateLayout()
            }
            is LiveEvent.RoomBackgroundRefreshEvent -> {
                if (!LiveRepository.instance.getLiveTypeEnum().isVideo) {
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
                // The click handler already stored the new protocol, so getPullUrl returns the new
                // stream. A fresh trace id is started in LiveMonitor and the player monitor, and a
                // captured frame is shown as the cover to bridge the switch.
                showSwitchingTipView(event.desc)
                val currentPullUrl = getPullUrl()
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
                getLivePlayer()?.captureFrame(currentPullUrl) { setCover(it) }
                initRvSharpness()
                liveHDInit()
            }
            is LiveEvent.SharpnessSelectEvent -> {
                // Vertical layout opens the HD dialog; landscape asks for the side panel through
                // SharpnessClickEvent.
                if (isVertical) {
                    val fragment = HDDialog.newInstance()
                    currentFragmentManager?.let {
                        fragment?.show(it)
                    }
                } else {
                    postEvent(LiveEvent.SharpnessClickEvent)
                }
            }
            is LiveEvent.ShowLiveWindowEvent -> {
                // Read by onDestroy to decide between a floating window and releasing the player.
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
                // RTP preparation blocks startPlay and mutes. RTPStop lifts the block and unmutes,
                // but does not start playback.
                disablePlay = true
                getLivePlayer()?.mute(true)
            }
            is LiveEvent.RTPStopEvent -> {
                disablePlay = false
                getLivePlayer()?.mute(false)
            }
            is LiveEvent.VideoRTPStartEvent -> {//上视频
                // Going on video stops the player and blocks playback. Coming off lifts the block
                // and starts again.
                disablePlay = true
                getLivePlayer()?.stop(true)
            }

            is LiveEvent.VideoRTPStopEvent -> {//下视频
                disablePlay = false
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
                    // INVISIBLE keeps the container's space, so layout around it does not shift.
                    getVideoViewContainer()?.visibility = View.VISIBLE
                }else{
                    getVideoViewContainer()?.visibility = View.INVISIBLE
                }
            }

        }
        AppMethodBeat.o(102803)
    }

    //服务器消息处理
    override fun onReceiveMsg(message: CRoomMessage) {
        // Handles room messages on the UI thread.
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 7278, 18).isSupported) return

        AppMethodBeat.i(102806)
        when (message) {
            is ShufflingRoomNextAnchorComingMessage -> {
                runOnUiThread {
                    AppMethodBeat.i(102758)
                    // The next anchor is coming: the old stream stops, the ROUND transition shows
                    // the avatar and name (empty when null), and the container takes the live
                    // layout.
                    livePlayer?.stop(true)
                    updatePlayerTransition(true, true, message.avatar ?: "", message.username ?: "")
                    modifyVideoView(true)
                    AppMethodBeat.o(102758)
                }
            }
            is ShufflingRoomAnchorSuccessOnlineMessage -> {
                // The anchor is online: the transition hides after its delay and playback starts
                // again.
                runOnUiThread {
                    AppMethodBeat.i(102760)
                    updatePlayerTransition(true, false)
                    updateLiveAndPlay()
                    AppMethodBeat.o(102760)
                }
            }

            is LiveVoiceBgChangeMessage -> {
                // The new background is stored in the repository first, so RoomBackgroundLoader
                // and later refreshes use it.
                runOnUiThread {
                    AppMethodBeat.i(102762)
                    LiveRepository.instance.setBackground(message.backgroundImg)
                    LiveRepository.instance.setGif(message.gif)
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
    /**
     * LinkStateData sets isPKResolution (true for state 0) and lays out again; this also ends any
     * pending PK poll in modifyVideoView.
     */
    override fun onReceiveSEI(data: SEIData) {
        if (data is LinkStateData) {
            isPKResolution = data.state == 0
            modifyVideoView()
        } else if (data is SEIData.PlayerRatioData) {
            // Real ratio data cancels the three-second fallback. In SEI mode it is stored, but it
            // is not laid out while a barrage game is on, because that layout is forced to full
            // screen.
            delayGenerateSeiLayoutDataJob?.dispose()
            if (getAppConfigUserSEI()) {
                LiveRepository.instance.playerRatioData = data
                if (LiveRepository.instance.barrageGameData?.isOn == true) {
                    return
                }
                LogUtil.info("[XYZPlayMainComponent] ConfigUserSEI onReceiveSEI useSEI $data")
                modifyVideoRatio(data)
            }
        } else if (data is SEIData.ScreenPush) {
            // Screen-push state counts only without SEI and for landscape streams. State 0 sets
            // screenInCaming; then, if the device is in landscape, an orientation change is
            // posted, and a relayout is requested.
            if (!getAppConfigUserSEI()) {
                if (LiveRepository.instance.landscape) {
                    val screenInCaming = data.state == 0
                    LiveRepository.instance.screenInCaming = screenInCaming
                    if (screenInCaming && !isVertical) {
                        LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(1))
                    }
                    postEvent(LiveEvent.RequestLayoutEvent)
                }
            }
        } else if (data is BarrageGameData) {
            // Barrage game data is stored so modifyVideoRatio can read isOn. Start lays out with
            // the stored ratio or full screen. End reapplies the stored ratio in SEI mode, or asks
            // for a relayout.
            LiveRepository.instance.barrageGameData = data
            if (data.isOn) {
                LiveHelper.postEvent(LiveEvent.BarrageGameStartEvent)
                modifyVideoRatio(LiveRepository.instance.playerRatioData
                        ?: SEIData.PlayerRatioData(true))
            } else {
                if (getAppConfigUserSEI()) {
                    LiveRepository.instance.playerRatioData?.let { modifyVideoRatio(it) }
                } else {
                    postEvent(LiveEvent.RequestLayoutEvent)
                }
                LiveHelper.postEvent(LiveEvent.BarrageGameEndEvent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming calls startPlay, which returns early when the same url is already playing.
        startPlay()
    }

    /**
     * A slide entry checks the network for the mobile-data prompt; a default entry sets onlyShow.
     * Audio live rooms always set onlyShow.
     */
    override fun onRoomEnter(type: WhereType) {
        when {
            type.typeDesc == WhereType.SLIDE.typeDesc -> {
                doGprsActionWhenFirstEnter()
            }
            type.typeDesc == WhereType.DEFAULT.typeDesc -> {
                PlayerStateRepository.instance.setOnlyShow(true)
            }
        }
        if (LiveRepository.instance.getLiveTypeEnum() == LiveType.AUDIO_LIVE) {
            PlayerStateRepository.instance.setOnlyShow(true)
        }
    }

    /**
     * Releases the room's player and pending work. Unlike onDestroy, the handler is kept so the
     * next room can post again, and views stay cached.
     */
    override fun onRoomExit(type: WhereType) {
        LogUtil.info("[XYZPlayMainComponent] onRoomExit type:${type.typeDesc}")
        getLivePlayer()?.apply {
            if (!isPlaying() && LiveRepository.instance.isLiveActive) {
                LogUtil.d("[LiveRoom][LiveRoomPlayer] play failed onRoomExit")
            }
        }
        PlayerStateRepository.instance.resetOnlyShow()
        // The player leaves the pool and the field is cleared, so getLivePlayer falls back to the
        // repository's player next time.
        PlayerPoolUtil.removeFromPool(getLivePlayer(), "liveRoom")
        livePlayer = null
        handler?.removeCallbacksAndMessages(null)
        resolutionAdapter = null
        channelAdapter = null
        controlVisible = false
        switchLoading = false
        disablePlay = false
        playRetry = 5
        resolutionDis?.dispose()
        // Marks that the next entry follows a room exit.
        isRefreshEnterRoom = true
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        LogUtil.info("[XYZPlayMainComponent]  onRoomRefresh type:${type.name}  roomType:${roomType.type}  liveType:${liveType.name}")
        when (type) {
            // A live-type change reinitialises the close button and sets the buffer threshold.
            // typeId 0 reads kPlayerBlockVideoThreshold (default 800); any other value reads
            // kPlayerBlockAudioThreshold (default 400).
            RefreshType.LIVE_TYPE -> {
                initCloseLiveBtn()
                val bufferThreshold = if (liveType.typeId == 0)
                    ConfigService.getInstance().getInt("kPlayerBlockVideoThreshold", 800)
                else
                    ConfigService.getInstance().getInt("kPlayerBlockAudioThreshold", 400)
                getLivePlayer()?.setBufferThreshold(bufferThreshold)
            }
            // Initial refresh: stale PLAYER_LAYOUT SEI data is cleared, the PK flag starts from
            // AVLink's new-link state, playback starts, and an active RTP link mutes it.
            RefreshType.INIT -> {
                SEIManager.instance.clearData(SEIDataType.PLAYER_LAYOUT)
                isPKResolution = acquire(AVLink::class.java)?.isNewLinking ?: false
                initCloseLiveBtn()
                updateLiveAndPlay()
                if (acquire(GameStatus::class.java)?.isRTPLinking.booleanOrFalse()) {
                    getLivePlayer()?.mute(true)
                }
            }
            // A play refresh sets switchLoading for non-ROUND rooms, then relayouts and updates,
            // after a three-second countdown when the live/playback mode changed.
            RefreshType.PLAY -> {
                if (roomType != RoomType.ROUND) {
                    switchLoading = true
                }
                showCountDownDialog {
                    modifyVideoView()
                    updateLiveAndPlay()
                }
            }
            // A plain update relayouts and then updates playback.
            RefreshType.UPDATE -> {
                modifyVideoView()
                updateLiveAndPlay()
            }
            else -> {
            }
        }
    }

    /**
     * 视图重置
     */
    override fun onRoomReset(type: WhereType) {
        // Hides overlays from the previous room. On a slide, the players are swapped and the
        // repository is filled from the slide's room info before layout and play.
        LogUtil.info("[XYZPlayMainComponent]onRoomReset type:${type.typeDesc}")
        audioPlayerTransition?.hide()
        videoPlayerTransition?.hide()
        audioBackground?.visibility = View.GONE
        videoControlView?.visibility = View.GONE
        videoResolutionView?.visibility = View.GONE
        playerRestView?.visibility = View.GONE
        rlHDView?.visibility = View.GONE

        // 滑动刷新首先交换播放器的逻辑
        if (type == WhereType.SLIDE && VideoPlayView.getVideoPlayer() != null) {
            // The current player is kept in tempPlayer before the field is overwritten, so it can
            // be handed to the slide view. The slide view's clean player becomes this room's
            // player.
            isRefreshEnterRoom = true
            LogUtil.info("[XYZPlayMainComponent]before Swap livePlayer:${getLivePlayer()}" +
                    "  tag:${getLivePlayer()?.matchesTag("liveRoom")} videoPlayer:${VideoPlayView.getVideoPlayer()} " +
                    "tag:${VideoPlayView.getVideoPlayer()?.matchesTag("liveRoom")} " +
                    "LivePlayerIsPlaying ${getLivePlayer()?.isPlaying()}  " +
                    "VideoPlayerViewIsPlaying ${VideoPlayView.getVideoPlayer()?.isPlaying()}")

            val tempPlayer = getLivePlayer()
            livePlayer = getSwipeLayout()?.getCurrentVideoPlayView()?.cleanVideoPlayer
            getSwipeLayout()?.getCurrentVideoPlayView()?.bindPlayer(tempPlayer)

            LogUtil.info("[XYZPlayMainComponent]after Swap LivePlayerIsPlaying ${getLivePlayer()?.isPlaying()}  " +
                    "VideoPlayerViewIsPlaying ${VideoPlayView.getVideoPlayer()?.isPlaying()}")

            // The received player is reset, tagged for the live room and unmuted.
            getLivePlayer()?.apply {
                clearState()
                setTag("liveRoom")
                mute(false)
            }

            // The repository takes the slide's landscape flag, live type, background, gif (0 when
            // null) and scene list before layout reads them.
            LiveRepository.instance.liveActive = true
            val liveRoomInfo = getSwipeLayout()?.getCurrentVideoPlayView()?.getLiveRoomInfo()
            isPKResolution = liveRoomInfo?.isPKResolution ?: false
            LiveRepository.instance.setLandscape(liveRoomInfo?.landscape)
            LiveRepository.instance.setLiveType(liveRoomInfo?.liveType)
            LiveRepository.instance.setBackground(liveRoomInfo?.background)
            LiveRepository.instance.setGif(liveRoomInfo?.gif ?: 0)
            LiveRepository.instance.setSceneList(liveRoomInfo?.sceneList)
            // Without SEI the layout uses liveRoomInfo, which overrides the link and orientation
            // flags. The slide view's SEI layout data then becomes the stored ratio.
            if (!getAppConfigUserSEI()) {
                modifyVideoView(liveRoomInfo = liveRoomInfo)
            }
            LiveRepository.instance.playerRatioData = getSwipeLayout()?.getCurrentVideoPlayView()?.seiLayoutData
            // Moves the new player's view into the container and rewires the listeners without
            // replacing the player.
            initSonaVideoViewListener()

            updateLiveAndPlay()
            LogUtil.info("[XYZPlayMainComponent] onRoomReset isFirstFrameRendered:${getLivePlayer()?.isAvailable().booleanOrFalse()}")

            // Playback is marked as started. The anchor avatar is taken from the slide's cover
            // image and blurred (radius 25, sampling 8) into the loading background.
            LiveRepository.instance.playbackStarted = true
            LiveRepository.instance.setAnchorAvatar(getSwipeLayout()?.getCurrentVideoPlayView()?.getLiveRoomInfo()?.coverImg)
            getLoadingBackground()?.transform(BlurTransformation(25, 8))?.loadString(LiveRepository.instance.getAnchorAvatar())
        }

        if (type == WhereType.SLIDE) {
            LiveRoomSorakaUtil.startAudienceMonitor()
            LiveRoomSorakaUtil.startAudiencePlay(LiveRepository.instance.isPlaybackStarted)
        }

        // If the player already has a frame, loading is hidden. On a slide, the stored ratio is
        // applied in SEI mode and a quick-play render success is reported. Otherwise the delayed
        // loading overlay is scheduled.
        if (getLivePlayer()?.isAvailable().booleanOrFalse()) {
            hideLoading()
            if (type == WhereType.SLIDE) {
                if (getAppConfigUserSEI()) {
                    LiveRepository.instance.playerRatioData?.apply { modifyVideoRatio(this) }
                }
                LiveRoomSorakaUtil.reportFirstRender()
                LiveRoomSorakaUtil.reportPlayerFirstRender(LiveRepository.instance.isPlaybackStarted)
                LiveRoomSorakaUtil.reportQuickPlayRenderResult(true)
            }
        } else {
            showLoading()
        }
    }
}
