package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIDataType
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {
    /**
     * This stays 0 until it is set elsewhere. Any layout built before then gets zero width and
     * therefore zero height.
     */
    private var screenWidth = 0
    private var isLoadingState = false

    override fun onAppStatusChanged(isForeground: Boolean) {
        // When the dispatcher reports the call as handled, the body is skipped, including the
        // AppMethodBeat pair.
        if (PatchDispatcher.dispatch(arrayOf<Any>(isForeground), this, false, 7278, 67).isSupported) {
            return
        }
        AppMethodBeat.i(102851)
        if (isForeground) {
            resume()
            // On return to the foreground, SEI layout data is registered again only once the
            // player is prepared.
            if (isOnPrepared() && getAppConfigUserSEI(false)) {
                SEIManager.instance.registerDataType(SEIDataType.PLAYER_LAYOUT)
            }
        } else {
            pause()
        }
        AppMethodBeat.o(102851)
    }

    private val playerBaseListener = XYZPlayMainComponentPlayerBaseListener()

    private val vodListener =XYZPlayMainComponentVodListener()

    private val liveListener = XYZPlayMainComponentLiveListener()

    private fun initSonaVideoViewListener() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 5).isSupported) {
            return
        }
        AppMethodBeat.i(102793)
        val videoView = livePlayer?.videoView
        livePlayer?.setLiveListener(liveListener)
        livePlayer?.setPlayerStateListener(playerBaseListener)
        livePlayer?.removeVodListener(vodListener)
        // The view is attached only if it could be detached from its old parent. On failure an
        // error is reported and the state layout is not bound to the player.
        if (CommonUtils.removeFromParent(videoView)) {
            // -1, -1 is MATCH_PARENT for both sides, so the video fills the container.
            videoViewContainer?.addView(videoView, ConstraintLayout.LayoutParams(-1, -1))
            livePlayer?.let { player ->
                videoStateLayout?.setSuperPlayer(player)
            }
        } else {
            Soraka.reportErrorWithTrace(
                "LIVE_AUDIENCE",
                "PLAYER_ATTACH_FAILED", "XXQ:播放器attach失败", "main"
            )
        }
        livePlayer?.removePlayerStateListener(playerBaseListener)
        if (LiveRepository.instance.getLiveTypeEnum().isPlayBack) {
            livePlayer?.addVodListener(vodListener)
        } else {
            LogUtil.log("[XYZPlayMainComponent] initSonaVideoViewListener addLiveListener")
            if (getAppConfigUserSEI()) {
                SEIManager.instance.registerDataType(SEIDataType.PLAYER_LAYOUT)
            }
            livePlayer?.removeLiveListener(liveListener)
        }
        AppMethodBeat.o(102793)
    }

    private fun linkingLayout(params: ConstraintLayout.LayoutParams, isLandscape: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(params, isLandscape), this, false, 7278, 38).isSupported) {
            return
        }
        AppMethodBeat.i(102831)
        params.width = screenWidth
        if (!getAppConfigUserSEI()) {
            LogUtil.log("[XYZPlayMainComponent] ConfigUserSEI linkingLayout NotUseSEI")
            params.topMargin = getTopMargin(isLandscape)
            if (LiveRepository.instance.hasSceneList()) {
                val hasMultiLink = LiveRepository.instance.hasMultiLink()
                val hasMultiLinkNine = LiveRepository.instance.hasMultiLinkNine()
                val hasMultiShow = LiveRepository.instance.hasMultiShow()
                // The link ratio scales the width, and toInt truncates the result.
                params.height =
                    (params.width * LcLinkCommonUtils.getLinkRatio(
                        hasMultiLink,
                        hasMultiLinkNine,
                        hasMultiShow
                    )).toInt()
            } else {
                // Without a scene list the box is 4:3, truncated: width 1080 gives 810.
                params.height = params.width * 3 / 4
            }
            params.s = 0
            params.u = 0
            params.h = 0
            params.k = -1
        } else {
            // In SEI mode the last stored ratio is reapplied. If none is stored, only the width
            // set above changes.
            LiveRepository.instance.playerRatioData?.let {
                modifyVideoRatio(it)
            }
        }
        videoControl?.visibility = View.GONE
        videoResolutionView?.visibility = View.GONE
        AppMethodBeat.o(102831)
    }

    private fun liveHDInit() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 42).isSupported) {
            return
        }
        AppMethodBeat.i(102836)
        // With no AVLink component the room counts as not linking, so the HD button is shown.
        val isLinking: Boolean = acquire(AVLink::class.java)?.isLinking ?: false
        llClickHDView?.visibility = if (isLinking) View.GONE else View.VISIBLE
        llClickHDView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 7253, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(102742)
                postEvent(LiveEvent.SharpnessSelectEvent)
                AppMethodBeat.o(102742)
            }
        })

        // If no pull protocol is set, the label text becomes null.
        currentHD?.text = LiveRepository.instance.getPullProtocol()?.definition
        AppMethodBeat.o(102836)
    }

    private fun matchLayout(params: ConstraintLayout.LayoutParams) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(params), this, false, 7278, 37).isSupported) {
            return
        }
        AppMethodBeat.i(102830)
        params.topMargin = 0
        params.width = -1
        params.height = -1
        params.s = 0
        params.u = 0
        params.h = 0
        params.k = 0

        val imageParam = videoBackground?.layoutParams as ConstraintLayout.LayoutParams
        imageParam.topMargin = 0
        imageParam.width = this.screenWidth
        // 16:9 with integer division: width 1080 gives 607.
        imageParam.height = imageParam.width * 9 / 16
        imageParam.s = 0
        imageParam.u = 0
        imageParam.h = 0
        imageParam.k = -1


        AppMethodBeat.o(102830)
    }

    private fun modifyStateLayout() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 9).isSupported) {
            return
        }
        AppMethodBeat.i(102797)
        val isVertical = isVertical
        val isLandScapeLive = LiveRepository.instance.isLandscape()
        LogUtil.log("[XYZPlayMainComponent]  modifyStateLayout isVertical:$isVertical isLandScapeLive: $isLandScapeLive")
        if (isVertical()) {
            preparingBkground?.loadResourceId(R.drawable.live_bg_player_error_vertical_bg)
            // 横屏直播且切换为竖版样式为竖版
            if (LiveRepository.instance.isLandscape()) {
                val params = videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams
                params?.topMargin = getTopMargin(true)
                params?.width = this.screenWidth
                params?.let { it.height = it.width * 9 / 16 }
                params?.s = 0
                params?.u = 0
                params?.h = 0
                params?.k = -1
                val imageParam = preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams
                imageParam?.topMargin = 0
                imageParam?.topMargin = getTopMargin(true)
                imageParam?.width = this.screenWidth
                imageParam?.let { it.height = it.width * 9 / 16 }
                imageParam?.s = 0
                imageParam?.u = 0
                imageParam?.h = 0
                imageParam?.k = -1
            }
        } else {
            preparingBkground?.loadResourceId(R.drawable.live_bg_player_error_portrait_bg)
            val imageParam = videoBackground?.layoutParams as? ConstraintLayout.LayoutParams
            imageParam?.topMargin = 0
            imageParam?.width = -1
            imageParam?.height = -1
            imageParam?.s = 0
            imageParam?.u = 0
            imageParam?.h = 0
            imageParam?.k = 0

            val params = videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams
            params?.topMargin = 0
            params?.width = -1
            params?.height = -1
            params?.s = 0
            params?.u = 0
            params?.h = 0
            params?.k = 0
        }
        AppMethodBeat.o(102797)
    }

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
            params.s = 0
            params.u = 0
            params.h = 0
            params.k = -1
        } else {
            params.topMargin = 0
            params.width = -1
            params.height = -1
            params.s = 0
            params.u = 0
            params.h = 0
            params.k = 0
        }
        // Assigning layoutParams back makes the view request a new layout. Changing the fields
        // alone does not.
        videoView.layoutParams = params
        AppMethodBeat.o(102839)
    }

    private fun modifyVideoViewWhileAdventure(layoutParams: ConstraintLayout.LayoutParams) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(layoutParams), this, false, 7278, 46).isSupported) {
            return
        }
        AppMethodBeat.i(102841)
        // 设置相对于父容器的位置，使VideoView置于父容器的中央
        layoutParams.width = (screenWidth * 0.65f).toInt()
        layoutParams.height = layoutParams.width * 9 / 16
        layoutParams.s = 0
        layoutParams.u = 0
        layoutParams.h = 0
        layoutParams.k = 0
        layoutParams.topMargin = 0
        // Unlike the other helpers, this writes straight to the container instead of leaving that
        // to the caller.
        videoViewContainer?.layoutParams = layoutParams
        AppMethodBeat.o(102841)
    }

    private var videoResolutionView: View?=null
    private var preparingBkground: YppImageView?=null
    private var videoBackground: YppImageView?=null
    private var videoStateLayout: XyzPlayerStateLayout?=null

    private fun modifyVideoRatio(data: SEIData.PlayerRatioData, isLiving: Boolean = LiveRepository.instance.isLiveActive) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, isLiving), this, false, 7278, 33).isSupported) {
            return
        }
        AppMethodBeat.i(102824)
        // The caller's data is stored unchanged. The adjustments below work on a new
        // PlayerRatioData, so the 16:9 override for the doodle game never reaches the stored value
        // that linkingLayout later reuses.
        LiveRepository.instance.playerRatioData = data
        videoViewContainer?.let { containerView ->
            val containerParam = containerView.layoutParams as ConstraintLayout.LayoutParams
            val isAdventureExits: Boolean = acquire(GameStatus::class.java)?.isAdventureExits ?: false
            var liveRatioData = data
            if (!(LiveRepository.instance.barrageGameData?.isOn.booleanOrFalse)) {
                // With no barrage game data, booleanOrFalse treats it as off, so the ratio from
                // SEI is kept as a copy.
                liveRatioData = SEIData.PlayerRatioData(liveRatioData.isFullScreen, liveRatioData.isFit, liveRatioData.width, liveRatioData.height)
            } else {
                // While the barrage game is on, the SEI size is ignored and the view is forced to
                // full screen.
                liveRatioData = SEIData.PlayerRatioData(true)
            }
            if (this.isVertical) {
                // When not live, the container always gets a 16:9 box under the top margin,
                // whatever the ratio data says.
                if (!isLiving) {
                    containerParam.topMargin = getTopMargin(LiveRepository.instance.isBarrageGameAvailable())
                    containerParam.width = this.screenWidth
                    containerParam.height = containerParam.width * 9 / 16
                    containerParam.s = 0
                    containerParam.u = 0
                    containerParam.h = 0
                    containerParam.k = -1
                    LiveSpace.logMessage("PlayMain", "isVertical:" + this.isVertical + ", isLiving")
                } else {
                    val isDoodleGameExist: Boolean = acquire(GameStatus::class.java)?.isDoodleExits ?: false
                    LogUtil.log("PlayMain, [XYZPlayMainComponent] VideoLayout ConfigUserSEI modifyVideoRatio $data"
                        + "  isDoodleGameExist:" + isDoodleGameExist + "  isAdventureExits:$isAdventureExits  "
                    )
                    // While the doodle game runs, the copy is forced to a 16:9 box that is not
                    // full screen.
                    if (isDoodleGameExist) {
                        // 画猜游戏时强制设置为16：9以适配
                        liveRatioData.width = 16
                        liveRatioData.height = 9
                        liveRatioData.isFullScreen = false
                    }
                    if (isAdventureExits) {
                        this.modifyVideoViewWhileAdventure(containerParam)
                    } else {
                        containerParam.width = this.screenWidth
                        containerParam.s = 0
                        containerParam.u = 0
                        containerParam.h = 0
                        if (liveRatioData.isFullScreen) {
                            containerParam.topMargin = 0
                            containerParam.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                            containerParam.k = ConstraintLayout.LayoutParams.PARENT_ID
                            videoViewContainer?.alpha = 1f
                        } else {
                            containerParam.topMargin = getTopMargin(LiveRepository.instance.isBarrageGameAvailable())
                            // When either side is zero the container is hidden with alpha 0
                            // instead of dividing by zero, and its height keeps its previous
                            // value. Multiplying before dividing keeps precision: width 1080 with
                            // ratio 3:4 gives 1080 * 4 / 3 = 1440.
                            if (liveRatioData.height != 0 && liveRatioData.width != 0) {
                                containerParam.k = -1
                                containerParam.height = containerParam.width * liveRatioData.height / liveRatioData.width
                                videoViewContainer?.alpha = 1f
                            } else {
                                videoViewContainer?.alpha = 0f
                            }
                        }
                    }
                    val isLinking: Boolean = acquire(AVLink::class.java)?.isLinking ?: false
                    val isNewLinking: Boolean = acquire(AVLink::class.java)?.isNewLinking ?: false
                    val hasSceneList = LiveRepository.instance.hasSceneList()
                    // Any link, scene list or active barrage game hides the video controls and the
                    // resolution view.
                    if (isLinking || isNewLinking || hasSceneList || LiveRepository.instance.barrageGameData?.isOn.booleanOrFalse) {
                        this.videoControl?.visibility = View.GONE
                        this.videoResolutionView?.visibility = View.GONE
                    }
                }
            } else {
                if (isAdventureExits) {
                    containerParam.topMargin = 0
                    // In landscape the 65% sizes the height, and the width follows at 16:9: 1080
                    // gives 702 high and 1248 wide.
                    containerParam.height = (screenWidth * 0.65f).toInt()
                    containerParam.width = containerParam.height * 16 / 9
                    containerParam.s = 0
                    containerParam.u = 0
                    containerParam.h = 0
                    containerParam.k = 0
                } else {
                    containerParam.topMargin = 0
                    containerParam.width = -1
                    containerParam.height = -1
                    containerParam.s = 0
                    containerParam.u = 0
                    containerParam.h = 0
                    containerParam.k = 0
                }
            }
            containerView.layoutParams = containerParam
            // 通知视频渲染view更改视频比例
            val isFit = liveRatioData.isFit
            val booleanOrFalse = acquire(XboxGameMultiLinkData::class.java)?.isGaming.booleanOrFalse
            // A null isGaming counts as false, so mode 1 is posted only for fit data with no
            // gaming in progress. Any other case posts mode 0.
            if (isFit && booleanOrFalse != true) {
                postEvent(LiveEvent.VideoScalingModeEvent(1))
            } else {
                postEvent(LiveEvent.VideoScalingModeEvent(0))
            }
            // Loading is hidden only after the new layout params are applied.
            if (isLoadingState) {
                this.hideLoading()
            }
            AppMethodBeat.o(102824)
            // Returning here stops the second AppMethodBeat.o below from running. That one only
            // covers the case where there is no container, so each i stays paired with exactly one
            // o.
            return
        }
        AppMethodBeat.o(102824)
    }

}
