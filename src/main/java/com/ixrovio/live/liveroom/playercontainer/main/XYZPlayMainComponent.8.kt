package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.utils.RoomBackgroundLoader
import com.ixrovio.live.R as LiveR
import com.ixrovio.live.liveroom.LiveRoomSorakaUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.live.liveroom.common.view.gesture.view.AudioGestureConstraintLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import java.util.UUID
import jp.wasabeef.glide.transformations.BlurTransformation

class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {

    private var handler: Handler? = null
    private var hasPlayerStarted = false
    private var disablePlay: Boolean = false
    private var createTime: Long = 0
    private var livePlayer: YPPSuperPlayer? = null
    private var audioPlayerTransition: AudioPlayerTransition? = null
    private var videoPlayerTransition: VideoPlayerTransition? = null
    private var playerRestView: View? = null

    private var gestureLayout: AudioGestureConstraintLayout? = null //声音手势层

    private var audioBackground: YppImageView? = null

    val screenWidth: Int
    private var rlHDView: View? = null
    private var controlVisible: Boolean = false
    private var videoResolutionView: View? = null
    private var coverView: YppImageView? = null
    private var mLastPullUrl: String? = null

    private var isRefreshEnterRoom: Boolean = false
    private var isLoadingState: Boolean = false

    private val UI_ANIMATION_DELAY: Int
    private val rightLayoutWidth: Float
    private val showControlRunnable: Runnable
    private val hideControlRunnable: Runnable
    private val showLoadingRunnable: Runnable
    private val hideLoadingRunnable: Runnable

    @Suppress("DEPRECATION")
    private fun showControl() {
        // When the dispatcher reports the call as handled, the whole body is skipped, including
        // the AppMethodBeat pair. Every later early return calls AppMethodBeat.o with the same id
        // as its AppMethodBeat.i so the pair stays balanced.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 49).isSupported) {
            return
        }
        AppMethodBeat.i(102845);
        if (!LiveRepository.instance.getLiveTypeEnum().isVideo) {
            AppMethodBeat.o(102845);
            return
        }
        // Both pending runnables are cancelled, so only the latest request takes effect after
        // UI_ANIMATION_DELAY. Audio rooms never show the control.
        handler?.removeCallbacks(showControlRunnable)
        handler?.removeCallbacks(hideControlRunnable)
        handler?.postDelayed(showControlRunnable, UI_ANIMATION_DELAY.toLong())
        AppMethodBeat.o(102845);
    }

    @Suppress("DEPRECATION")
    private fun showControlView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 48).isSupported) {
            return
        }
        AppMethodBeat.i(102844);
        // Toggles: visible controls get hidden, hidden ones get shown.
        if (!controlVisible) {
            showControl()
        } else {
            hideControl()
        }

        sharpnessControl?.animate()?.translationX(rightLayoutWidth)?.start()
        AppMethodBeat.o(102844);
    }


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
            // The callback runs 3000 ms later while the countdown dialog is shown. Otherwise it
            // runs at once.
            delayOnUiThreadFunction(3_000, { callback() })
        } else {
            callback()
        }
        AppMethodBeat.o(102821);
    }

    @Suppress("DEPRECATION")
    private fun showLoading() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 58).isSupported) {
            return
        }
        AppMethodBeat.i(102854);
        // The flag is set at once, but the loading view only appears if nothing cancels it within
        // 1000 ms.
        isLoadingState = true
        handler?.removeCallbacks(showLoadingRunnable)
        handler?.removeCallbacks(hideLoadingRunnable)
        handler?.postDelayed(showLoadingRunnable, 1000)
        AppMethodBeat.o(102854);
    }

    @Suppress("DEPRECATION")
    private fun showSwitchingTipView(desc: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(desc), this, false, 7278, 55).isSupported) {
            return
        }
        AppMethodBeat.i(102851);
        if (LiveRepository.instance.isLiveActive()) {
            hideControl()
            // Portrait uses bufferingTipContainer2 and landscape uses bufferingTipContainer.
            if (!LiveRepository.instance.isLandscape()) {
                bufferingTipContainer2?.showSwitching(desc)
            } else {
                bufferingTipContainer?.showSwitching(desc)
            }
        }
        AppMethodBeat.o(102851);
    }

    //拉流，refresh 为 true 时即使已在播放也重新拉流
    fun startPlay(refresh: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(refresh), this, false, 7278, 46).isSupported) {
            return
        }
        AppMethodBeat.i(102841);
        val url = pullUrl
        // A null or empty URL, an inactive live, or disablePlay makes this a no-op.
        if (TextUtils.isEmpty(url) || !LiveRepository.instance.isLiveActive() || disablePlay) {
            AppMethodBeat.o(102841);
            return
        }
        //缓存时播放状态的直接返回
        val playing = (if (url == mLastPullUrl) livePlayer else null)?.isPlaying() ?: false
        if (playing && !refresh) {
            AppMethodBeat.o(102841);
            return
        }
        LogUtil.i("[XYZPlayMainComponent][LiveRoom][LiveRoomPlayer] play(pullUrl:$url, replay:$refresh)")
        bufferingText?.visibility = View.GONE
        // Playback streams use type 3; live streams use type 2.
        val streamType =
            if (LiveRepository.instance.getLiveTypeEnum().isPlayBack) {
                3
            } else {
                2
            }
        // The started flag and SEI state are reset before play() so nothing from the previous
        // stream is carried into the new one.
        hasPlayerStarted = false
        SEIManager.instance.resetSei()
        SEIManager.instance.clearSei()
        // A new watchId for each play call ties together the start-watch report, the media quality
        // event and the player monitor's play-start report.
        val watchId = UUID.randomUUID().toString()
        LiveMonitor.instance.reportStartWatch(watchId = watchId)
        // url is non-null here because TextUtils.isEmpty rejects null.
        livePlayer?.play(url!!, streamType, refresh)
        // The URL is recorded even when livePlayer is null, so the next call compares against it.
        mLastPullUrl = url;
        generateMediaQualityReportEventBean(watchId, url!!)

        livePlayer?.playerMonitor?.reportPlayStart(
            watchId,
            LiveRepository.instance.liveRoomId,
            url,
            supplier = LiveRepository.instance.getPullStreamInfo()?.supplier
        )
        livePlayer?.playerMonitor?.setMonitorDataProvider(startPlayMonitorDataProvider())
        AppMethodBeat.o(102841);
    }

    private fun updateLiveAndPlay(supportQuickPlaying: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(supportQuickPlaying), this, false, 7278, 40).isSupported) {
            return
        }
        AppMethodBeat.i(102833);
        LogUtil.a("[XYZPlayMainComponent]  updateLiveAndPlay video:${LiveRepository.instance.getLiveTypeEnum().isVideo}  isLiving:${LiveRepository.instance.isLiveActive()}    backGround:${LiveRepository.instance.getBackground()}")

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
            audioBackground?.visibility = View.GONE
            if (!this@XYZPlayMainComponent.getAppConfigUserSEI()) {
                videoViewContainer?.alpha = 1f
            }
            initRvSharpness()
            liveHDInit()
        }

        //语音房间
        else {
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

            if (catEnable || LiveRepository.instance.hasSceneList()) {
                if (!this@XYZPlayMainComponent.getAppConfigUserSEI()) {
                    videoViewContainer?.alpha = 1f
                }
            } else if (acquire(GameStatus::class.java) != null) {
                videoViewContainer?.alpha = 0.0f
            } else {
                if (!this@XYZPlayMainComponent.getAppConfigUserSEI()) {
                    videoViewContainer?.alpha = 0f
                }
            }

            videoControl?.visibility = View.GONE
            videoResolutionView?.visibility = View.GONE
            coverView?.visibility = View.GONE
        }

        rlHDView?.visibility = View.GONE

        if (LiveRepository.instance.isLiveActive()) {
            if (pullUrl.isNullOrEmpty()) {
                AppMethodBeat.o(102833);
                return
            }
            checkVideoMode({
                if (needUpdateVideoMode) {
                    // Mode changes go through handleLiveRoomChangeMode first. The started flag is
                    // reset again before playing.
                    handleLiveRoomChangeMode(pullUrl ?: "", {
                        hasPlayerStarted = false
                        startPlay()
                    })
                } else {
                    startPlay()
                }
            })
        } else {
            // Quick play returns before the rest view and the round-room transition are updated.
            if (supportQuickPlaying) {
                livePlayer?.stop(true)
                showLoading()
                AppMethodBeat.o(102833);
                return
            }

            if (LiveRepository.instance.getLiveTypeEnum().isVideo) {
                playerRestView?.visibility = View.VISIBLE
            } else {
                playerRestView?.visibility = View.GONE
            }

            // Round video rooms that are not live hide their transition view.
            if (LiveRepository.instance.roomType == RoomType.ROUND && LiveRepository.instance.getLiveTypeEnum().isVideo) {
                updatePlayerTransition(false, false)
            }
            livePlayer?.stop(true)
            hideLoading()
        }
        AppMethodBeat.o(102833);
    }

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
        // Transitions apply only to round rooms.
        if (LiveRepository.instance.roomType != RoomType.ROUND) {
            AppMethodBeat.o(102837);
            return
        }

        if (LiveRepository.instance.getLiveTypeEnum().isVideo) {
            audioPlayerTransition?.hideDelayed()
            videoPlayerTransition?.run {
                if (isLiving) {
                    if (loading) {
                        val landscape = LiveRepository.instance.isLandscape()
                        modifyVideoPlayerTransition(this@run, landscape)
                        show(landscape, avatar, name)
                    } else {
                        // After loading, the video transition lingers 2000 ms and the audio one
                        // 500 ms.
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
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVertical), this, false, 7278, 10).isSupported) {
            return
        }
        AppMethodBeat.i(102798);
        // Portrait disables gestures and lets the container take clicks. Landscape does the
        // reverse and hides the system UI and controls.
        if (isVertical) {
            restoreSystemUI()
            gestureLayout?.setGestureEnabled(false)
            videoViewContainer?.isClickable = true
            topShadow?.visibility = View.GONE
            closeLiveBtn?.visibility = View.VISIBLE
            sharpnessControl?.animate()?.translationX(rightLayoutWidth)?.start()
        } else {
            hideSystemUI()
            gestureLayout?.setGestureEnabled(true)
            videoViewContainer?.isClickable = false
            videoControl?.visibility = View.GONE
            videoResolutionView?.visibility = View.GONE
            topShadow?.translationY = 0f
            closeLiveBtn?.visibility = View.GONE
        }
        modifyStateLayout()
        modifyVideoView()
        modifyWatermark()
        showControl()

        AppMethodBeat.o(102798);
    }


    override fun onBackground() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 19).isSupported) {
            return
        }
        AppMethodBeat.i(102807);
        if (disablePlay) {
            AppMethodBeat.o(102807);
            return
        }
        // With background play disabled, stop(false) runs when the app goes to background.
        // disablePlay skips this.
        if (!LivePreference.getInstance().isBackgroundPlayEnabled()) {
            livePlayer?.stop(false)
        }
        AppMethodBeat.o(102807);
    }

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 1).isSupported) {
            return
        }
        AppMethodBeat.i(102789);
        super.onCreate()
        handler = Handler()
        createTime = System.currentTimeMillis()
        // Registered here so onBackground is delivered.
        AppLifecycleManager.getInstance().addAppStatusListener(this)

        initListener()
        if (getAppConfigUserSEI()) {
            val container = videoViewContainer
            // With no container, the rest of onCreate does not run, including the cover, the first
            // play and the loading state.
            if (container == null) {
                AppMethodBeat.o(102789);
                return
            }
            container.run {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = getTopMargin(true)
                lp.width = screenWidth
                // 16:9 height with integer division, e.g. screenWidth 1080 gives 1080 * 9 / 16 =
                // 607.
                lp.height = screenWidth * 9 / 16
                lp.startToStart = 0
                lp.endToEnd = 0
                lp.topToTop = 0
                // -1 leaves the bottom unconstrained, so the container is pinned to the top of the
                // parent at the given margin.
                lp.bottomToBottom = -1
                layoutParams = lp
                // It starts hidden when the SEI config is on; the alpha updates in
                // updateLiveAndPlay are skipped in that mode.
                alpha = 0f
            }
        } else {
            modifyVideoView(true)
        }

        //封面使用高斯模糊
        coverView?.run {
            transform(BlurTransformation(25, 4))
            loadString(LiveRepository.instance.coverImage)
        }

        isRefreshEnterRoom = false
        // Quick-play mode: if the live is not active, the player is stopped and loading is shown
        // instead of the rest view.
        updateLiveAndPlay(true)
        // An unavailable player shows loading. An available one is reported as an immediate first
        // render of a quick play.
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
}
