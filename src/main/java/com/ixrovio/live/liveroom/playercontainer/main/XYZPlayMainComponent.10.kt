package com.ixrovio.live.liveroom.playercontainer.main

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIData.BarrageGameData
import com.ixrovio.baselive.sei.SEIData.LinkStateData
import com.ixrovio.baselive.sei.SEIDataType
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.live.liveroom.LiveRoomSorakaUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeLayout
import com.ixrovio.live.liveroom.corecontainer.slide.widget.VideoPlayView
import com.ixrovio.live.player.state.PlayerStateRepository
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import jp.wasabeef.glide.transformations.BlurTransformation

@SuppressLint("ResourceAsColor")
class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {

    private var disablePlay = false

    private var playRetry: Int = 0

    private var isRefreshEnterRoom: Boolean = false

    private var switchLoading = false

    internal var playerRestView: View? = null

    //播放背景
    private var audioBackground: YppImageView? = null

    private var videoControlView: View? = null

    //视频分辨率切换
    private var videoResolutionView: View? = null

    private var rlHDView: View? = null

    private var controlVisible: Boolean = false


    //连麦PK开关
    private var isPKResolution: Boolean = false

    private var livePlayer: YPPSuperPlayer? = null

    private var swipeLayout: SwipeLayout? = null

    private var audioPlayerTransition: AudioPlayerTransition? = null

    private var videoPlayerTransition: VideoPlayerTransition? = null

    private var channelAdapter: ChannelAdapter? = null

    private var resolutionAdapter: ResolutionAdapter? = null

    private var handler: Handler? = null

    private var resolutionDis: Disposable? = null
    private var delayGenerateSeiLayoutDataJob: Disposable? = null //延时激活seiLayoutData请求
    override fun onReceiveSEI(data: SEIData) {
        if (data is LinkStateData) {
            // A link state of 0 turns PK resolution on, and any other value turns it off.
            isPKResolution = data.state == 0
            modifyVideoView()
        } else if (data is SEIData.PlayerRatioData) {
            // Ratio data has arrived, so any pending delayed layout job is dropped.
            delayGenerateSeiLayoutDataJob?.dispose()
            if (getAppConfigUserSEI()) {
                LiveRepository.instance.playerRatioData = data
                // While a barrage game is on, ratio data is stored but not applied. It is applied
                // when the game ends.
                if (LiveRepository.instance.barrageGameData?.isOn == true) {
                    return
                }
                LogUtil.info("[XYZPlayMainComponent] ConfigUserSEI onReceiveSEI useSEI $data")
                modifyVideoRatio(data)
            }
        } else if (data is SEIData.ScreenPush) {
            // Screen push is handled only when the SEI config is off and the room is landscape.
            if (!getAppConfigUserSEI()) {
                if (LiveRepository.instance.isLandscape) {
                    val screenInCaming = data.state == 0
                    LiveRepository.instance.screenInCaming = screenInCaming
                    // The orientation change is posted only when the screen push is arriving and
                    // the view is not already vertical.
                    if (screenInCaming && !isVertical) {
                        LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(1))
                    }
                    postEvent(LiveEvent.RequestLayoutEvent)
                }
            }
        } else if (data is BarrageGameData) {
            LiveRepository.instance.barrageGameData = data
            if (data.isOn) {
                LiveHelper.postEvent(LiveEvent.BarrageGameStartEvent)
                // With no stored ratio data, fall back to PlayerRatioData(true) for the game
                // layout.
                modifyVideoRatio(LiveRepository.instance.playerRatioData
                        ?: SEIData.PlayerRatioData(true))
            } else {
                // When the game ends, restore the stored ratio under the SEI config, or otherwise
                // ask for a fresh layout.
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
        startPlay()
    }

    override fun onRoomEnter(type: WhereType) {
        when {
            type.typeDesc == WhereType.SLIDE.typeDesc -> {
                doGprsActionWhenFirstEnter()
            }
            type.typeDesc == WhereType.DEFAULT.typeDesc -> {
                PlayerStateRepository.instance.onlyShow = true
            }
        }
        // Audio live forces onlyShow whatever the enter type.
        if (LiveRepository.instance.getLiveTypeEnum() == LiveType.AUDIO_LIVE) {
            PlayerStateRepository.instance.onlyShow = true
        }
    }

    override fun onRoomExit(type: WhereType) {
        LogUtil.info("[XYZPlayMainComponent] onRoomExit type:${type.typeDesc}")
        // This only logs a failed play and does not retry.
        getLivePlayer()?.apply {
            if (!isPlaying() && LiveRepository.instance.isLiveActive) {
                LogUtil.d("[LiveRoom][LiveRoomPlayer] play failed onRoomExit")
            }
        }
        PlayerStateRepository.instance.resetOnlyShow()
        // The player leaves the pool under its "liveRoom" tag before the reference is dropped.
        PlayerPoolUtil.removeFromPool(getLivePlayer(), "liveRoom")
        livePlayer = null
        // Pending callbacks are removed so none run after exit.
        handler?.removeCallbacksAndMessages(null)
        resolutionAdapter = null
        channelAdapter = null
        controlVisible = false
        switchLoading = false
        disablePlay = false
        playRetry = 5
        resolutionDis?.dispose()
        isRefreshEnterRoom = true
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        LogUtil.info("[XYZPlayMainComponent]  onRoomRefresh type:${type.typeDesc}  roomType:${roomType.type}  liveType:${liveType.typeDesc}")
        when (type) {
            RefreshType.LIVE_TYPE -> {
                initCloseLiveBtn()
                // typeId 0 uses the video threshold (default 800), and any other type uses the
                // audio threshold (default 400).
                val bufferThreshold = if (liveType.typeId == 0)
                    ConfigService.getInstance().getInt("kPlayerBlockVideoThreshold", 800)
                else
                    ConfigService.getInstance().getInt("kPlayerBlockAudioThreshold", 400)
                getLivePlayer()?.setBufferThreshold(bufferThreshold)
            }
            RefreshType.ROOM -> {
                // Layout SEI data is cleared so data from before the refresh is not applied to the
                // new room.
                SEIManager.instance.clearData(SEIDataType.PLAYER_LAYOUT)
                isPKResolution = acquire(AVLink::class.java)?.isNewLinking ?: false
                initCloseLiveBtn()
                updateLiveAndPlay()
                // The player stays muted while RTP linking is active.
                if (acquire(GameStatus::class.java)?.isRTPLinking.booleanOrFalse()) {
                    getLivePlayer()?.mute(true)
                }
            }
            RefreshType.PLAY -> {
                // Round rooms never set switchLoading.
                if (roomType != RoomType.ROUND) {
                    switchLoading = true
                }
                // The view and playback update only after the countdown dialog calls back.
                showCountDownDialog {
                    modifyVideoView()
                    updateLiveAndPlay()
                }
            }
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
        LogUtil.info("[XYZPlayMainComponent]onRoomReset type:${type.typeDesc}")
        audioPlayerTransition?.hide()
        videoPlayerTransition?.hide()
        audioBackground?.visibility = View.GONE
        videoControlView?.visibility = View.GONE
        videoResolutionView?.visibility = View.GONE
        playerRestView?.visibility = View.GONE
        rlHDView?.visibility = View.GONE

        // 滑动刷新首先交换播放器的逻辑
        if (type == WhereType.SLIDE && VideoPlayView.videoPlayer != null) {
            isRefreshEnterRoom = true
            LogUtil.info("[XYZPlayMainComponent]before Swap livePlayer:${getLivePlayer()}" +
                    "  tag:${getLivePlayer()?.matchesTag("liveRoom")} videoPlayer:${VideoPlayView.videoPlayer} " +
                    "tag:${VideoPlayView.videoPlayer?.matchesTag("liveRoom")} " +
                    "LivePlayerIsPlaying ${getLivePlayer()?.isPlaying()}  " +
                    "VideoPlayerViewIsPlaying ${VideoPlayView.videoPlayer?.isPlaying()}")

            // Capture the current live player before livePlayer is reassigned, so it can be handed
            // to the swipe view's current page. The two players trade places rather than a new one
            // being created.
            val tempPlayer = getLivePlayer()
            livePlayer = getSwipeLayout()?.getCurrentVideoPlayView()?.getCleanVideoPlayer()
            getSwipeLayout()?.getCurrentVideoPlayView()?.bindPlayer(tempPlayer)

            LogUtil.info("[XYZPlayMainComponent]after Swap LivePlayerIsPlaying ${getLivePlayer()?.isPlaying()}  " +
                    "VideoPlayerViewIsPlaying ${VideoPlayView.videoPlayer?.isPlaying()}")

            // The swapped-in player is reset, tagged "liveRoom" (the same tag used when it is
            // removed from the pool on exit) and unmuted.
            getLivePlayer()?.apply {
                clearState()
                setTag("liveRoom")
                mute(false)
            }

            LiveRepository.instance.liveActive = true
            val liveRoomInfo = getSwipeLayout()?.getCurrentVideoPlayView()?.liveRoomInfo
            isPKResolution = liveRoomInfo?.isPKResolution ?: false
            LiveRepository.instance.landscape = liveRoomInfo?.landscape
            LiveRepository.instance.liveType = liveRoomInfo?.liveType
            LiveRepository.instance.setBackground(liveRoomInfo?.background)
            LiveRepository.instance.gif = liveRoomInfo?.gif ?: 0
            LiveRepository.instance.setSceneList(liveRoomInfo?.sceneList)
            // Without the SEI config, the layout comes from the room info. With it, the layout
            // comes from the page's seiLayoutData stored below.
            if (!getAppConfigUserSEI()) {
                modifyVideoView(info = liveRoomInfo)
            }
            LiveRepository.instance.playerRatioData = getSwipeLayout()?.getCurrentVideoPlayView()?.seiLayoutData
            initSonaVideoViewListener()

            updateLiveAndPlay()
            LogUtil.info("[XYZPlayMainComponent] onRoomReset isFirstFrameRendered:${getLivePlayer()?.isAvailable.booleanOrFalse()}")

            LiveRepository.instance.playbackStarted = true
            LiveRepository.instance.setAnchorAvatar(getSwipeLayout()?.getCurrentVideoPlayView()?.liveRoomInfo?.coverImg)
            // Blurred avatar as the loading background: radius 25, sampling 8.
            getLoadingBackground()?.transform(BlurTransformation(25, 8))?.loadString(LiveRepository.instance.getAnchorAvatar())
        }

        // Runs on every slide reset, whether or not a player swap took place.
        if (type == WhereType.SLIDE) {
            LiveRoomSorakaUtil.startAudienceMonitor()
            LiveRoomSorakaUtil.startAudiencePlay(LiveRepository.instance.isPlaybackStarted)
        }

        // The player is already showing frames (the log calls this first frame rendered), so
        // loading is hidden and first render is reported at once.
        if (getLivePlayer()?.isAvailable.booleanOrFalse()) {
            hideLoading()
            if (type == WhereType.SLIDE) {
                // Reapply the stored ratio here, since the SEI path skipped the room-info layout
                // above.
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

    companion object
}
