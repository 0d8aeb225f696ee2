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

class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {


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

    private var videoBackground: YppImageView? = null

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

    private var livePlayer: YPPSuperPlayer? = null
    private var sharpnessControlView: View? = null

    private var watermark: WatermarkView? = null


    /**
     * 当前是否使用SEI
     */
    private var useSEI: Boolean? = null

    internal var playerRestView: View? = null
    private var coverView: YppImageView? = null

    /**
     * 是否是回放模式
     */
    private var isPlayBack: Boolean? = null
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

    private var channelAdapter: ChannelAdapter? = null
    private var channelRv: RecyclerView? = null

    /**
     * 播放分辨率列表
     */
    private var rlvHDList: RecyclerView? = null
    private var sharpnessRv: RecyclerView? = null

    private val UI_ANIMATION_DELAY = 300
    /**
     * The dp value is rounded to whole pixels before it becomes a Float, so the width is always an
     * integral pixel count.
     */
    private val rightLayoutWidth = ScreenUtils.dpToPxi(51f).toFloat()
    /**
     * This is rounded to whole pixels in the same way as rightLayoutWidth.
     */
    private val topShadowHeight = ScreenUtils.dpToPxi(235f).toFloat()

    /**
     * video控制View
     */
    private var videoControlView: View? = null

    private var videoGestureView: GestureView? = null

    /**
     * 屏幕宽度
     */
    private val screenWidth = ScreenUtils.getDisPlayWidth()

    private var videoPlayerTransition: VideoPlayerTransition? = null
    private var audioPlayerTransition: AudioPlayerTransition? = null

    /**
     * 清晰度View
     */
    private var videoResolutionView: View? = null
    private var videoStateLayout: XyzPlayerStateLayout? = null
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
    private var switchLoading = false

    private var playerErrorView: LiveRoomPlayerErrorView? = null

    /**
     * 播放器是否 调用了prepare或者start执行
     */
    private var hasPlayerStarted = false

    private var delayGenerateSeiLayoutDataJob: Disposable? = null
    private var hasTipLoadTime = false


    private fun setRootViewDoubleClickListener() {

    }

    /**
     * The Handler is built while the component is constructed, so it binds to the constructing
     * thread's Looper, and construction throws on a thread without one. The callback returns
     * false, so a plain message falls through to the default handleMessage and has no effect.
     * Posted Runnables still run.
     */
    private var handler = Handler(Handler.Callback {
        return@Callback false
    })
    private var playRetry = 0


    /**
     * This single listener instance is reused for every registration, so the same reference is
     * available when it is removed.
     */
    private val stateLayoutListener = StateLayoutListener()

    private val showControlRunnable = Runnable { }
    private val hideControlRunnable = Runnable { }

    /**
     * The player listeners are each created once with the component and reused, like
     * stateLayoutListener.
     */
    private val playerBaseListener = PlayerBaseListener()
    private val vodListener = VodListener()
    private val liveListener = LiveListener()

    /**
     * 显示loading
     */
    private val showLoadingRunnable = Runnable {}

    private val hideLoadingRunnable = Runnable {}

}
