package com.ixrovio.live.liveroom.playercontainer.main

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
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
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * @des:直播间播放器交互
 */
class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {

    companion object {
        private const val TAG = "[XYZPlayMainComponent]"
    }

    private val UI_ANIMATION_DELAY = 300
    private val rightLayoutWidth = LuxScreenUtil.dp2px(500f).toFloat()
    /**
     * The hide animation moves the top shadow up by this height, for example 76dp is 228px at
     * density 3.
     */
    private val topShadowHeight = LuxScreenUtil.dp2px(76f).toFloat()
    //取屏幕的短边
    private val screenWidth = LuxScreenUtil.getScreenWidth().coerceAtMost(LuxScreenUtil.getScreenHeight())
    private var playRetry = 5
    private var isPlayBack: Boolean? = null
    private var handler: Handler? = null
    /**
     * Set true when the show runnable runs and false in the hide runnable.
     */
    private var controlVisible = false
    private var hasTipLoadTime = false
    private var hasPlayerStarted = false
    private var createTime = 0L

    /**
     * 播放器状态监听
     */
    private val stateLayoutListener = object : PlayerStateListener {
        override fun onPlayerStateChanged(state: String?, view: View?) {
            // Every callback in this class asks PatchDispatcher first. When it reports the call as
            // supported, the whole body is skipped, including the AppMethodBeat pair.
            if (PatchDispatcher.dispatch(arrayOf(state, view), this, false, 7274, 0).isSupported) return
            AppMethodBeat.i(102782)
            LogUtil.log("$TAG onStateChanged  state: $state view:$view")
            // Errors hide both backgrounds here. They then also fall through to the layout
            // else-branch below, because "onError" is not a loading state.
            if (state == "onError") {
                videoBackground?.visibility = View.GONE
                preparingBkground?.visibility = View.GONE
            }
            // Only the loading and preparing states resize the background. Every other state,
            // including onError and onGPRSState, takes the else branch.
            if (state == "onLoading" || state == "onPreparingState") {
                if (isVertical) {
                    preparingBkground?.setDrawable(R.drawable.live_bg_player_error_vertical_bg)
                    if (!LiveRepository.instance.isLandscape) {
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.width = getScreenWidth()
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.height = (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.width!! * 9 / 16
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.s =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.u =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.h =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.k =
                                ConstraintLayout.LayoutParams.UNSET
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.s =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.u =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.h =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.k =
                                ConstraintLayout.LayoutParams.PARENT_ID

                    } else {
                        // In landscape the vertical layout delegates sizing to modifyStateLayout
                        // instead of the 16:9 box.
                        modifyStateLayout()

                    }
                } else {
                    // The non-vertical layout stretches both views to the parent and uses a
                    // different drawable from the vertical branch.
                    preparingBkground?.setDrawable(R.drawable.live_bg_player_error_portrait_bg)
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.width =  ConstraintLayout.LayoutParams.MATCH_PARENT
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.s =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.u =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.h =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.k =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.s =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.u =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.h =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams)?.k = ConstraintLayout.LayoutParams.PARENT_ID
                }
            } else {
                if (isVertical) {
                    val data = acquire(XboxGameMultiLinkData::class.java)
                    // booleanOrFalse turns a null from a missing entity into false.
                    val isGamingPlayer = (data?.isGamingPlayer()).booleanOrFalse
                    // A missing XboxGameMultiLinkData counts as not gaming. Only the landscape
                    // non-gaming case uses modifyStateLayout and hides the close buttons.
                    if (LiveRepository.instance.isLandscape && !isGamingPlayer) {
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
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).s =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).u =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).h =
                                ConstraintLayout.LayoutParams.PARENT_ID
                        (videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams).k =
                                ConstraintLayout.LayoutParams.PARENT_ID

                        // Both branches set the close button visibility explicitly. Otherwise a
                        // button hidden in the landscape branch would stay hidden after switching
                        // to this one.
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
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.s =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.u =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.h =
                            ConstraintLayout.LayoutParams.PARENT_ID
                    (videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.k =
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
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7270, 0).isSupported) return
            AppMethodBeat.i(102777)
            // Non-vertical hides the system UI and slides the top shadow back in. Vertical only
            // sets the layout-fullscreen flag.
            if (!isVertical) {
                hideSystemUI()
            } else {
                videoViewContainer?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            getView<TextView>(R.id.btnChangeOrientation)?.visibility = View.VISIBLE
            currentHD?.visibility = View.VISIBLE
            if (!isVertical) {
                topShadow?.let {
                    it.animate().translationY(0f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                }
            } else if (LiveRepository.instance.isLandscape && LiveRepository.instance.isLiveActive
                    && (acquire(LinkData::class.java)?.isLinking).booleanOrFalse) {
                // Under LinkData linking, the orientation and HD buttons shown a few lines above
                // are hidden again.
                getView<TextView>(R.id.btnChangeOrientation)?.visibility = View.GONE
                currentHD?.visibility = View.GONE
                videoControl?.let {
                    // VISIBLE is set in the start action so the alpha fade-in can be seen.
                    it.animate().alpha(1f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                    // The buffering tip moves up 50dp over 500ms so it clears the control bar.
                    // hideControlRunnable moves it back to 0.
                    val animator = ObjectAnimator.ofFloat(
                            bufferingTipContainer, "translationY",
                            -LuxScreenUtil.dp2px(50f).toFloat()
                    )
                    animator.setDuration(500).start()
                }
                videoResolutionView?.let {
                    it.animate().alpha(1f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                }
            } else if (LiveRepository.instance.isLandscape && LiveRepository.instance.isLiveActive
                    && acquire(AVLink::class.java)?.isLinking != true
                    && acquire(V_AudioLink::class.java)?.isLinking != true) {
                getView<TextView>(R.id.btnRefresh)?.visibility = View.VISIBLE
                videoControl?.let {
                    it.animate().alpha(1f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                    val animator = ObjectAnimator.ofFloat(
                            bufferingTipContainer, "translationY",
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
                getView<TextView>(R.id.btnRefresh)?.visibility = View.GONE
                videoControl?.let {
                    it.animate().alpha(1f).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                    val animator = ObjectAnimator.ofFloat(
                            bufferingTipContainer, "translationY",
                            -LuxScreenUtil.dp2px(50f).toFloat()
                    )
                    animator.setDuration(500).start()
                }
            }
            postEvent(LiveEvent.ControlPanelEvent(true))
            controlVisible = true
            // After showing, the hide is scheduled 5000ms later, or posted right away when
            // hideControlImmediately is set.
            if (!LiveRepository.instance.hideControlImmediately) {
                // A null handler means nothing is scheduled, so the controls stay up.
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
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7243, 0).isSupported) return
            AppMethodBeat.i(102727)
            if (!isVertical) {
                hideSystemUI()
                topShadow?.let {
                    // The shadow slides up by its own height and keeps VISIBLE, so it is moved off
                    // screen rather than removed.
                    it.animate().translationY(-topShadowHeight).withStartAction(Runnable {
                        it.visibility = View.VISIBLE
                    }).start()
                }
                // The panel-hidden event is only posted in this non-vertical branch.
                postEvent(LiveEvent.ControlPanelEvent(false))
            } else {
                if (LiveRepository.instance.isLandscape) {
                    // dp2px(0f) is 0, so this undoes the 50dp lift applied when the controls were
                    // shown.
                    val animator = ObjectAnimator.ofFloat(bufferingTipContainer, "translationY", LuxScreenUtil.dp2px(0f).toFloat())
                    animator.setDuration(500).start()
                    videoControl?.let {
                        // GONE is set in the end action so the fade-out plays before the view
                        // leaves layout.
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
            controlVisible = false

            AppMethodBeat.o(102727)
        }
    }


    private val playerBaseListener = object : AbsIPlayerStateListener() {
        override fun onPrepared() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7263, 2).isSupported) return
            AppMethodBeat.i(102767)
            LogUtil.log("$TAG  onLoading ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            // When the live is inactive, the buffering text is hidden and no tip is considered.
            if (LiveRepository.instance.isLiveActive) {
                bufferingText?.let { it.visibility = View.VISIBLE }
                var loadingText = ""

                // switchLoading is consumed once. The first prepare after it is set shows the
                // playback message, or nothing for live types, and skips the buffering detector.
                if (switchLoading) {
                    switchLoading = false
                    loadingText = when (LiveRepository.instance.getLiveTypeEnum()) {
                        LiveType.VIDEO_LIVE,
                        LiveType.AUDIO_LIVE -> ""
                        LiveType.VIDEO_PLAYBACK,
                        LiveType.AUDIO_PLAYBACK -> "即将开始精彩回放~"
                    }
                } else {
                    // Without a switch, the detector decides from the current time whether a tip
                    // may show. Video live gets the tip view, audio live gets a toast, and
                    // playback types get nothing.
                    val canShowBufferingTip = PlayerBufferingDetector.instance.checkBuffering(System.currentTimeMillis())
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
                // In the buffering path loadingText stays empty, so this clears any earlier text.
                bufferingText?.text = loadingText
            } else {
                bufferingText?.visibility = View.GONE
            }
            AppMethodBeat.o(102767)
        }

        override fun onStarted() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7263, 1).isSupported) return
            AppMethodBeat.i(102766)
            LogUtil.log("$TAG  onIdle ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            videoBackground?.visibility = View.GONE
            preparingBkground?.visibility = View.GONE
            // Once playback starts, the tip, buffering text, cover and backgrounds are all hidden.
            hideTipView()
            bufferingText?.visibility = View.GONE
            coverView?.visibility = View.GONE
            AppMethodBeat.o(102766)
        }

        override fun onPaused() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7263, 0).isSupported) return
            AppMethodBeat.i(102765)
            LogUtil.log("$TAG  onPreparing ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            // The preparing background is shown only while the live is active; otherwise the views
            // are left as they are.
            if (LiveRepository.instance.isLiveActive) {
                videoBackground?.visibility = View.GONE
                preparingBkground?.visibility = View.VISIBLE
            }
            AppMethodBeat.o(102765)
        }

        override fun onCompleted() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7263, 3).isSupported) return
            AppMethodBeat.i(102768)
            LogUtil.log("$TAG  onPlaying ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            switchLoading = false
            hideTipView()
            videoBackground?.visibility = View.GONE
            preparingBkground?.visibility = View.GONE
            bufferingText?.visibility = View.GONE
            coverView?.visibility = View.GONE
            // One-shot guard. First-frame timing and the load-time log happen once per component.
            // The logged value is the current time minus createTime.
            if (!hasTipLoadTime) {
                hasTipLoadTime = true
                SorakaApmHelper.endFirstFrame()
                LogUtil.i("[LiveRoom][LiveRoomPlayer] LoadTime : ${System.currentTimeMillis() - createTime}")
            }
            // PlayerStartEvent is posted once, on the first completion callback.
            if (!hasPlayerStarted) {
                hasPlayerStarted = true
                postEvent(LiveEvent.PlayerStartEvent)
            }
            // Only playback types hide the loading view and report first render here.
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
            // When user SEI is configured, the loading view is not hidden here.
            if (!getAppConfigUserSEI()) {
                LogUtil.log("$TAG ConfigUserSEI hideLoading notUseSEI")
                hideLoading()
            }
            LogUtil.log("LiveStreamSuccessEvent  onFirstFrameRender ...  ")
            // A stream-success event is posted on every call, with no one-shot guard.
            postEvent(LiveEvent.LiveStreamSuccessEvent(true))
            AppMethodBeat.o(102770)
        }

        override fun onError(code: Int, msg: String) {
            if (PatchDispatcher.dispatch(arrayOf(code, msg), this, false, 7263, 4).isSupported) return
            AppMethodBeat.i(102769)
            LogUtil.log("$TAG  onError ...  ${LiveRepository.instance.isLiveActive}  ${Thread.currentThread().isMainThread}")
            hideTipView()
            videoBackground?.visibility = View.GONE
            preparingBkground?.visibility = View.GONE
            // On a player error the loading view is hidden along with the tip and backgrounds.
            hideLoading()
            AppMethodBeat.o(102769)
        }
    }

    private val vodListener = object : IVodListener {
        override fun onProgress(playProgress: Int, bufferProgress: Int, totalDuration: Int) {}
        override fun onCompletion() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7277, 0).isSupported) return
            AppMethodBeat.i(102787)
            // When VOD playback completes, the player seeks back to the start.
            livePlayer?.seek(0)
            AppMethodBeat.o(102787)
        }

        override fun onPause() {}
        override fun onResume() {}
    }

    private val liveListener = object : SimpleLiveListener() {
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

        override fun onVideoSizeChanged(width: Int, height: Int) {
            if (PatchDispatcher.dispatch(arrayOf(width, height), this, false, 7254, 3).isSupported) return
            AppMethodBeat.i(102746)
            // The new width and height are not used here; the call only schedules the SEI layout
            // job.
            delayGenerateObsSeiLayoutJob()
            AppMethodBeat.o(102746)
        }

        override fun onDataReceived(data: ByteArray?) {
            if (PatchDispatcher.dispatch(arrayOf(data), this, false, 7254, 0).isSupported) return
            AppMethodBeat.i(102743)
            // Null or empty SEI payloads are dropped before decoding. AppMethodBeat.o is called
            // before this early return so every i(102743) still has a matching o.
            if (data == null || data.isEmpty()) {
                AppMethodBeat.o(102743)
                return
            }
            // Decoding errors are caught and ignored, so a malformed SEI payload ends this
            // callback quietly instead of propagating from the player thread.
            try {
                // Round rooms decode with an empty uid; every other room type passes the anchor's
                // show number.
                val uid = if (LiveRepository.instance.roomType == RoomType.ROUND) "" else LiveRepository.instance.anchorShowNo
                SEIManager.instance.decodeUserSEI(data, uid)
            } catch (e: Exception) {
            }
            AppMethodBeat.o(102743)
        }

        override fun onPlayResult(result: Boolean) {
            if (PatchDispatcher.dispatch(arrayOf(result), this, false, 7254, 2).isSupported) return
            AppMethodBeat.i(102745)
            showCompleteTipView(result)
            AppMethodBeat.o(102745)
        }

        override fun onMetadata(metaInfo: Bundle?) {
            if (PatchDispatcher.dispatch(arrayOf(metaInfo), this, false, 7254, 4).isSupported) return
            AppMethodBeat.i(102747)
            // Metadata is read only in the test environment. A key whose value cannot be stored is
            // skipped, and the result overwrites customLiveUrl.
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

    private val showLoadingRunnable: Runnable = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7272, 0).isSupported) return
            AppMethodBeat.i(102780)
            LogUtil.log("$TAG showLoadingRunnable")
            // BlurTransformation(25, 2) blurs the anchor avatar with radius 25 at sampling 2
            // behind the loading view.
            loadingBackground?.transform(BlurTransformation(25, 2))?.loadString(LiveRepository.instance.getAnchorAvatar())
            slideLoadingView?.animate()?.alpha(1f)?.start()
            AppMethodBeat.o(102780)
        }
    }

    private val hideLoadingRunnable: Runnable = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7244, 0).isSupported) return
            AppMethodBeat.i(102728)
            LogUtil.log("$TAG  hideLoadingRunnable")
            slideLoadingView?.animate()?.alpha(0f)?.start()
            AppMethodBeat.o(102728)
        }
    }

    /**
     * Cleared in onPrepared after use and again in onCompleted.
     */
    private var switchLoading = false
}
