package com.ixrovio.live.liveroom.playercontainer.main

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIDataType
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.live.liveroom.common.floatwindow.LiveRoomVideoErrorState
import com.ixrovio.live.liveroom.common.view.gesture.IGestureListener
import com.ixrovio.live.player.state.XxqStartPlayDelegate
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPVodPlayerPool
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

/**
 * 播放器主布局
 * - 内容： 初始化播放器，以及其他用户手势操作的界面
 */
class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {
    private var livePlayer: YPPSuperPlayer? = null

    private var videoStateLayout: XyzPlayerStateLayout? = null

    // 清晰度
    private var resolutionAdapter: ResolutionAdapter? = null
    private var channelAdapter: ChannelAdapter? = null
    /**
     * The 220dp panel width in pixels, used as the translationX that hides the side panel.
     */
    private val rightLayoutWidth = dip2pxF(220).toFloat()
    private var currentPlayMode: XYZPlayMode? = null

    // isPlayBack true为回放 false为直播
    private var isPlayBack: Boolean? = null

    companion object

    /**
     *处理直播的状态
     */
    private val liveListener = object : SimpleLiveListener() {
        override fun onLiveStatusChange(status: LiveStatus) {
            if (status == LiveStatus.LIVE_OVER) {
                postEvent(LiveEvent.PlayerTimeout(LiveEvent.PlayerTimeout.TIME_OUT_ON_LIVE_OVER))
            }
        }

        // A timeout both retries the load and tells other components.
        override fun onTimeOut() {
            retryToLoad()
            postEvent(LiveEvent.PlayerTimeout(LiveEvent.PlayerTimeout.TIME_OUT_ON_TIMEOUT))
        }

        override fun onStatusChange(status: Int, errorCode: Int) {
            // Only the closed and idle states trigger a reload. Other status codes are ignored
            // here.
            if (status == SonaPlayer.KSYPLAYER_STATUS_CLOSED
                    || status == SonaPlayer.KSYPLAYER_STATUS_IDLE) {
                retryToLoad()
            }
        }

        override fun onVideoReleased() {
            // Pauses every pooled player on the live-room channel once this video is released.
            PlayerPoolUtil.pausePlayersInPool(PlayerPoolUtil.CHANNEL_LIVE_ROOM)
        }

        override fun onPlayUrlExpired() {
            retryToLoad()
        }

        override fun onPlayError(errorMsg: PlayError) {
            retryToLoad()
        }

        override fun onRetry() {
            retryToLoad()
        }
    }

    /**
     *处理点播的状态
     */
    private val vodListener = object : SimpleVodListener() {
        override fun onComplete() {
            postEvent(LiveEvent.PlayerTimeout(LiveEvent.PlayerTimeout.TIME_OUT_ON_VOD_COMPLETE))
        }

        override fun onRetry() {
            retryToLoad()
        }
    }

    /**
     * 监听StateLayout
     */
    private val stateLayoutListener = object : OnCoreStateListener {
        override fun onStateChanged(coreState: ICoreState?) {
            if (coreState == null) {
                return
            }
            //录屏 显示清晰度列表
            coreState.onRecordEvent()?.let {
                // The sharpness list is shown for a record event only while the sensor reports
                // portrait.
                if (CommonUtils.isScreenOriatationSensorPortrait) {
                    rvSharpness?.show()
                }
            }
        }
    }

    /**
     * 监听播放事件
     */
    private val playerBaseListener = object : OnPlayerStateListener {

        override fun onDuration(duration: Long) {
            LogUtil.d("PlayerBaseListener onDuration [p0] $duration")
        }

        override fun onBPS(bps: Int) {
            LogUtil.d("PlayerBaseListener onBPS [p0] $bps")
        }

        override fun onFPS(fps: Int) {
            LogUtil.d("PlayerBaseListener onFPS [p0] $fps")
        }

        override fun onClosed() {
            LogUtil.d("PlayerBaseListener onClosed")
            // In VOD mode a closed player stays closed. Other modes restart without forcing,
            // unlike the refresh button.
            if (currentPlayMode == XYZPlayMode.VOD) return
            startPlay(isForce = false)
        }

        override fun onError(errorCode: Int) {
            LogUtil.d("PlayerBaseListener onError [p0] $errorCode")
        }

        override fun onBuffering(percent: Int) {
            LogUtil.d("PlayerBaseListener onBuffering [p0] $percent")
        }

        override fun onVideoPaused() {
            LogUtil.d("PlayerBaseListener onVideoPaused")
        }

        override fun onVideoResized(player: IMediaPlayer?, width: Int, height: Int) {
            LogUtil.d("PlayerBaseListener onVideoResized [p0] $player [p1] $width [p2] $height")
        }

        override fun onVideoStart() {
            LogUtil.d("PlayerBaseListener onVideoStart")
            currentPlayMode?.let {
                if (it == XYZPlayMode.PLAY_BACK) {
                    // 点播模式 - 重置一下进度条
                    if (livePlayer?.duration?.toLong() ?: 0L <= 0) {
                        // Only in playback mode, when no positive duration is known yet, is the
                        // progress bar resynced.
                        livePlayer?.synchronVodProgress()
                    }
                }
            }
            LogUtil.d("PlayerBaseListener onVideoStart")
        }

        override fun onFirstFrameAvailable() {
            LogUtil.d("PlayerBaseListener onFirstFrameAvailable")
        }

        override fun onVideoStop() {
            LogUtil.d("PlayerBaseListener onVideoStop")
            restorePlayerActionPanelStatus()
        }

        override fun onReleased() {
            LogUtil.i("PlayerBaseListener onReleased")
            // Clears the container so a later init can attach a video view again.
            videoViewContainer?.removeAllViews()
            resetControlView()
        }
    }

    /**
     * 关闭按钮
     */
    private fun initCloseLiveBtn() {
        AppMethodBeat.i(102811)
        closeLiveBtn?.apply {
            setOnClickListener(CloseLiveBtnListener())
            // The click event is recorded once when the button is set up, not on each tap.
            YppTracker.trackClickWithArgs("ElementId-846G985A", "PageId-H89A69BG", "anchorId", LiveRepository.instance.anchorUid)
        }
        AppMethodBeat.o(102811)
    }

    /**
     * 初始化其他事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        AppMethodBeat.i(102810)
        //手势事件
        gestureLayout?.gestureListener = object : IGestureListener {
            override fun onScrollStart() {
                AppMethodBeat.i(102731)
                gestureView?.show()
                AppMethodBeat.o(102731)
            }

            override fun onSingleTap() {
                AppMethodBeat.i(102735)
                showControlView()
                AppMethodBeat.o(102735)
            }

            override fun onTouchEnd() {
                AppMethodBeat.i(102732)
                gestureView?.fadeOut()
                AppMethodBeat.o(102732)
            }

            override fun onBrightnessChange(p: Int) {
                AppMethodBeat.i(102733)
                gestureView?.showBrightnessProgress(p)
                AppMethodBeat.o(102733)
            }

            override fun onVolumeChange(p: Int) {
                AppMethodBeat.i(102734)
                gestureView?.showVolumeProgress(p)
                AppMethodBeat.o(102734)
            }
        }
        //点击事件
        videoViewContainer?.setOnClickListener {
            AppMethodBeat.i(102736)
            showControlView()
            AppMethodBeat.o(102736)
        }

        val btnChangeOrientation = getView<TextView>(R.id.btnChangeOrientation)
        IconFontUtils.applyIconFont(btnChangeOrientation)
        btnChangeOrientation?.setOnClickListener {
            AppMethodBeat.i(102737)
            val gameStatus = acquire(GameStatus::class.java)
            val isXBoxGaming = acquire(XboxGameMultiLinkData::class.java)
            val isNormalGaming = isXBoxGaming?.isGaming.booleanOrFalse
            // booleanOrFalse treats missing Xbox data as not gaming. Either game blocks fullscreen
            // with a toast.
            if (gameStatus?.isGobanging == true || isNormalGaming) {
                ToastUtil.showToast("游戏中无法全屏")
            } else {
                // The button only goes from portrait to landscape. In landscape a tap has no
                // effect.
                if (isVertical) {
                    postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE))
                }
            }
            AppMethodBeat.o(102737)
        }
        val btnRefresh = getView<TextView>(R.id.btnRefresh)
        IconFontUtils.applyIconFont(btnRefresh)
        btnRefresh?.setOnClickListener {
            AppMethodBeat.i(102738)
            startPlay(isForce = true)
            AppMethodBeat.o(102738)
        }
        AppMethodBeat.o(102810)
    }

    /**
     * 初始化SD/HD/
     */
    private fun initRvSharpness() {
        AppMethodBeat.i(102840)
        // Column count is the larger of the URL count and the channel count, each capped at 3. For
        // example, 5 URLs and 2 channels give 3 columns. Both grids share this span count.
        val needSize = Math.max(LiveRepository.instance.pullUrls?.size?.coerceAtMost(3)
                ?: 0, LiveRepository.instance.getPullStreamInfoList()?.size?.coerceAtMost(3) ?: 0)
        // If both lists are null or empty, no adapters are created and the sharpness and channel
        // lists stay unbound.
        if (needSize <= 0) {
            AppMethodBeat.o(102840)
            return
        }
        //第一步拿到数据
        resolutionAdapter = ResolutionAdapter(LiveRepository.instance.pullUrls)
        //第二部绘制页面
        rvSharpness?.layoutManager = GridLayoutManager(context, needSize)
        rvSharpness?.adapter = resolutionAdapter
        //第三步获取初始选择的清晰度
        var selectIndex = LiveRepository.instance.pullUrls?.indexOfFirst {
            it == LiveRepository.instance.getPullProtocol()
        } ?: 0
        // indexOfFirst gives -1 when the saved protocol is not in the list, so selection falls
        // back to the first item.
        if (selectIndex == -1) {
            selectIndex = 0
        }
        resolutionAdapter?.setSelectPosition(selectIndex)
        //第四步选中事件
        resolutionAdapter?.setOnItemClickListener { adapter, _, position ->
            AppMethodBeat.i(102739)
            // Tapping the current item does nothing and posts no switch event. Every early return
            // calls AppMethodBeat.o with the same id so the i/o calls stay paired.
            if (resolutionAdapter?.getSelectPosition() == position) {
                AppMethodBeat.o(102739)
                return@setOnItemClickListener
            }

            // The cast assumes the adapter holds only PullStreamProtocol items.
            val item = adapter.data[position] as PullStreamProtocol
            //第一步保存数据
            LiveRepository.instance.setPullProtocol(item)
            //第二步恢复位置
            sharpnessControl?.animate()?.translationX(rightLayoutWidth)?.start()
            //第三部修改选中状态
            resolutionAdapter?.setSelectPosition(position)
            //第四布发送请求
            postEvent(LiveEvent.SharpnessSwitchEvent(item.definition))
            AppMethodBeat.o(102739)
        }

        //渠道
        channelAdapter = ChannelAdapter(LiveRepository.instance.getPullStreamInfoList())
        rvChannel?.layoutManager = GridLayoutManager(context, needSize)
        rvChannel?.adapter = channelAdapter

        // A null list makes the whole chain null. That passes takeIf and ends at 0, the same as a
        // not-found -1.
        var channelSelectIndex = LiveRepository.instance.getPullStreamInfoList()?.indexOfFirst {
            it == LiveRepository.instance.getPullStreamInfo()
        }.takeIf { it != -1 } ?: 0
        channelAdapter?.setSelectPosition(channelSelectIndex)
        channelAdapter?.setOnItemClickListener { adapter, _, position ->
            AppMethodBeat.i(102740)
            if (channelAdapter?.getSelectPosition() == position) {
                AppMethodBeat.o(102740)
                return@setOnItemClickListener
            }
            val item = adapter.data[position] as PullStreamInfo
            // 第一步：保存数据
            LiveRepository.instance.setPullStreamInfo(item)
            // This reads as (selected index, or 0) < size. It keeps the same resolution slot on
            // the new channel when that channel has one, and falls back to the channel's default
            // protocol otherwise.
            if (resolutionAdapter?.getSelectPosition() ?: 0 < item.pullUrls.size) {
                LiveRepository.instance.setPullProtocol(item.pullUrls[resolutionAdapter?.getSelectPosition() ?: 0])
            } else {
                LiveRepository.instance.setPullProtocol(item.requestDefaultPullStreamProtocol())
            }
            //第二步恢复位置
            sharpnessControl?.animate()?.translationX(rightLayoutWidth)?.start()
            //第三步修改选中状态
            channelAdapter?.setSelectPosition(position)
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
        AppMethodBeat.i(102817)
        //loading背景
        ImageLoaderNew.loadResource(R.raw.player_video_loading_bg, videoBackground, false)
        val commonUtils = CommonUtils
        val attached = commonUtils.removeFromParent(this.livePlayer?.videoView)
        // Listeners come off the current player before it may be replaced by a pooled one, so the
        // old instance stops calling into this component. They are added again at the end for
        // whichever player is held then.
        if (attached) {
            this.livePlayer?.removeLiveListener(liveListener)
            this.livePlayer?.removePlayerStateListener(playerBaseListener)
            this.livePlayer?.removeVodListener(vodListener)

            // When restoring, the old player leaves the pool and a new one is taken from the VOD
            // or live pool, depending on playback mode.
            if (needRestoreVideoPlayer()) {
                PlayerPoolUtil.removeFromPool(livePlayer, "liveRoom")
                livePlayer = if (isPlayBack) {
                    YPPVodPlayerPool.getInstance().acquirePlayerOrDefault()
                } else {
                    YPPLivePlayerPool.getInstance().findLiveRoomPlayer()
                }
            } else if (!isPlayBack) {
                // In live mode without a restore, the repository's player is used only if none is
                // held yet.
                if (livePlayer == null) {
                    livePlayer = LiveRepository.instance.getSuperPlayer()
                }
            }

            // The view is added to the container only when this second call returns true.
            // Otherwise the state layout is not set up either.
            val addView = commonUtils.removeFromParent(this.livePlayer?.videoView)

            if (addView) {
                videoViewContainer?.addView(livePlayer?.videoView, ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT))
                // 针对播放失败的情境
                videoStateLayout?.setStartPlayDelegate(object : XxqStartPlayDelegate {
                    override fun onStartPlay() {
                        AppMethodBeat.i(102741)
                        startPlay(isForce = false)
                        AppMethodBeat.o(102741)
                    }
                })
                videoStateLayout?.setPlayerState("onPreparingState")
                videoStateLayout?.addState(LiveRoomVideoErrorState())
                livePlayer?.let {
                    videoStateLayout?.setSuperPlayer(it)
                }
                videoStateLayout?.setOnCoreStateListener(stateLayoutListener)
            }
        } else {
            Soraka.report(
                    "LIVE_AUDIENCE",
                    "PLAYER_ATTACH_FAILED",
                    "XXQ:播放器attach失败",
                    "main"
            )
        }
        // This runs whether or not the first call succeeded, so listeners are always registered on
        // the current player.
        clearPlayerPool()
        livePlayer?.addPlayerStateListener(playerBaseListener)
        if (isPlayBack) {
            livePlayer?.addVodListener(vodListener)
        } else {
            LogUtil.a("[XYZPlayMainComponent] initSonaVideoView addLiveListener")
            // SEI layout data is registered only for live streams, and only when the app config
            // enables it.
            if (getAppConfigUserSEI()) SEIManager.instance.registerDataListener(SEIDataType.PLAYER_LAYOUT)
            livePlayer?.addLiveListener(liveListener)
        }
        // Stored last, after the listeners match the mode. It stays null until this method runs.
        this.isPlayBack = isPlayBack
        AppMethodBeat.o(102817)
    }
}
