package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Handler
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.extension.isMainThread
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.common.view.gesture.view.AudioGestureConstraintLayout
import com.ixrovio.live.liveroom.common.view.gesture.view.GestureView
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeActivity
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeLayout
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {
    private var isLoadingState = false
    private var currentHD: TextView? = null
    private var sharpnessRv: RecyclerView? = null
    private var handler: Handler? = null
    private var coverView: YppImageView? = null
    private var watermark: WatermarkView? = null
    private var closeButton: View? = null
    private var tipContainer: BufferingTipView? = null
    private var tipContainer2: BufferingTipView? = null
    private var preparingBkground: YppImageView? = null
    private var loadingText: TextView? = null
    private var llClickHDView: View? = null
    private var videoBackground: YppImageView? = null
    internal var playerRestView: View? = null
    private var channelRv: RecyclerView? = null
    private var videoControlView: View? = null
    private var videoGestureView: GestureView? = null
    private var videoPlayerTransition: VideoPlayerTransition? = null

    /**
     * Delay in milliseconds before hideControl hides the video controls.
     */
    private val UI_ANIMATION_DELAY = 2000
    private var videoTopShadow: View? = null
    private var sharpnessControlView: View? = null
    private var gestureLayout: AudioGestureConstraintLayout? = null

    private var videoResolutionView: View? = null
    private var swipeLayout: SwipeLayout? = null

    private var slideLoadingView: View? = null
    private var livePlayer: YPPSuperPlayer? = null
    private var videoStateLayout: XyzPlayerStateLayout? = null
    private var playerErrorView: LiveRoomPlayerErrorView? = null
    private var ivLoadingBg: YppImageView? = null
    private var clVideoViewContainer: ConstraintLayout? = null

    /**
     * The player is taken from the repository once and then kept. A player the repository holds
     * later is not picked up while this one is cached.
     */
    internal fun getLivePlayer(): YPPSuperPlayer? {
        if (livePlayer == null) {
            livePlayer = LiveRepository.getInstance().livePlayer
        }
        return livePlayer
    }

    // The orientation does not change the margin: status bar height (or a 24dp fallback) plus the chat bottom space.
    private fun getTopMargin(isLandscape: Boolean): Int {
        val context = context
        var top = if (null != context) LuxStatusBarHelper.getStatusBarHeight(context) else LuxScreenUtil.dp2px(24f)
        top += LiveSpace.chatBottomSpace
        return top
    }

    // Live rooms use the pull stream url, otherwise the playback url is used.
    private fun getPullUrl(): String {
        // When there is no pull protocol or URL, a live room gets an empty string.
        return if (LiveRepository.getInstance().getLiveTypeEnum().isLiving) {
            LiveRepository.getInstance().pullStreamProtocol?.pullUrl ?: ""
        } else {
            LiveRepository.getInstance().playbackInfo?.playbackUrl.toString()
        }
    }

    /**
     * Like the other view getters below, this caches the first non-null lookup. A null result is
     * not cached, so later calls look the view up again. This getter also logs the container's
     * size and offsets on every call.
     */
    private fun getVideoViewContainer(): ConstraintLayout? {
        if (null == clVideoViewContainer) {
            clVideoViewContainer = getView(R.id.clVideoViewContainer) as ConstraintLayout?
        }
        LogUtil.log(" getVideoViewContainer ...  width:${clVideoViewContainer?.width}  height:${clVideoViewContainer?.height} Y:${clVideoViewContainer?.y}   scrollY:${clVideoViewContainer?.scrollY} translationY:${clVideoViewContainer?.translationY}")
        return clVideoViewContainer
    }

    private fun getVideoStateLayout(): XyzPlayerStateLayout? {
        if (null == videoStateLayout) {
            videoStateLayout = getView(R.id.videoStateLayout) as XyzPlayerStateLayout?
        }
        return videoStateLayout
    }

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

    /**
     * A ViewStub can only be inflated once, after which it leaves the view tree, so the inflated
     * view is cached here. If the stub is not found, null is returned and the lookup is tried
     * again on the next call.
     */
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

    /**
     * Only a SwipeActivity host supplies a swipe layout. Any other context gives null, which is
     * not cached, so it is asked for again each time.
     */
    private fun getSwipeLayout(): SwipeLayout? {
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
     * Controls are made visible only for video rooms in landscape, but the buffering tip is hidden
     * for every room type and orientation.
     */
    private val showControlRunnable = Runnable {
        if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) {
            if (LiveRepository.getInstance().isLandscape) {
                getVideoControl()?.visibility = View.VISIBLE
            }
        }
        hideTipView()
    }

    /**
     * Hides the rest notice together with the controls, so it is never left showing without them.
     */
    private val hideControlRunnable = Runnable {
        if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) {
            getVideoControl()?.visibility = View.GONE
            getPlayerRestView()?.visibility = View.GONE
        }
    }

    private val showLoadingRunnable = Runnable {
        getBufferingText()?.visibility = View.VISIBLE
    }

    private val hideLoadingRunnable = Runnable {
        getBufferingText()?.visibility = View.GONE
    }

    /**
     * Removing the pending show first stops a delayed show from bringing the text back after it
     * was hidden. On the main thread the hide runs at once, otherwise it is posted. The loading
     * flag is cleared in both cases.
     */
    private fun hideLoading() {
        handler?.removeCallbacks(showLoadingRunnable)
        handler?.removeCallbacks(hideLoadingRunnable)
        if (isMainThread(this)) hideLoadingRunnable.run() else handler?.post(hideLoadingRunnable)
        isLoadingState = false
    }

    /**
     * Each orientation has its own buffering tip, container 1 in landscape and container 2 in
     * portrait. Only the one for the current orientation is hidden.
     */
    private fun hideTipView() {
        if (LiveRepository.getInstance().isLandscape) {
            getBufferingTipContainer()?.hidden()
        } else {
            getBufferingTipContainer2()?.hidden()
        }
    }

    /**
     * The flags go on the video container rather than the window decor. The LAYOUT_* flags lay
     * content out as if the bars were already hidden, so it does not jump when they go.
     * IMMERSIVE_STICKY lets a swipe show the bars only briefly before they hide again.
     */
    private fun hideSystemUI() {
        val decorView = getVideoViewContainer()
        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Only video rooms get the delayed hide. Both pending runnables are removed first, so a queued
     * show cannot run and repeated calls restart the timer. Controls stay up until 2000 ms after
     * the last call.
     */
    private fun hideControl() {
        if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) {
            handler?.removeCallbacks(showControlRunnable)
            handler?.removeCallbacks(hideControlRunnable)
            handler?.postDelayed(hideControlRunnable, UI_ANIMATION_DELAY.toLong())
        }
    }
}
