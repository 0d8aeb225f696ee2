package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.live.player.state.PlayerStateRepository
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.superplayer.TencentLivePlayer
import com.velvatra.superplayer.TencentVodPlayer
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPVodPlayerPool
import com.velvatra.superplayer.monitor.MediaQualityReportPlayerEventBean
import com.velvatra.superplayer.monitor.PlayerEventMonitor
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.NetworkUtils
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {

    private var videoStateLayout: XyzPlayerStateLayout? = null
    private var controlVisible = false // 控制面板是否显示
    private var playerRestView: View? = null
    private var livePlayer: YPPSuperPlayer? = null
    private var channelAdapter: ChannelAdapter? = null// 源列表
    private var resolutionDis: Disposable? = null
    private var resolutionAdapter: ResolutionAdapter? = null// 分辨率(清晰度)列表
    private var createTime = 0L// 组件创建时间
    private var isPKResolution = false
    private var isPlayBack: Boolean? = null
    private var handler: Handler? = null
    private var audioBackground: YppImageView? = null
    private var audioPlayerTransition: AudioPlayerTransition? = null
    private var useSEI: Boolean? = null
    private var delayGenerateSeiLayoutDataJob: Disposable? = null


    // 画面缩放 0：填充 1：铺满
    private fun checkLivePlayerVideoScaleMode() {
        // With SEI layout in use, the scale mode is left alone here.
        if (getAppConfigUserSEI()) return
        LogUtil.log("[XYZPlayMainComponent] ConfigUserSEI updateLiveAndPlay NotUseSEI")
        if (!LiveRepository.svgaInstance.isLandscapeReady()) {
            getLivePlayer()?.setVideoScalingMode(0)
        } else {
            val sceneListReady = LiveRepository.svgaInstance.hasSceneList()
            val gaming = acquire(XboxGameMultiLinkData::class.java)?.isGaming
                .booleanOrFalse
            val hadLink = Provider.acquire(AVLink::class.java)?.isLinking == true

            // Mode 1 is used only when the landscape layout is ready and there is no link, no
            // scene list and no game running. Every other case uses mode 0.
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
        val lastStuckStrategyVersion = LivePreference.getInstance().getStuckStrategyVersion()
        val curStuckStrategyVersion = ConfigService.getInstance().getInt("kStuckStrategyVersion", -1)
        // A changed version, including the first read when no version was stored, drops the saved
        // definition id in both the repository and the preference. The version is then stored, so
        // the reset runs once per change.
        if (lastStuckStrategyVersion != curStuckStrategyVersion) {
            LiveRepository.svgaInstance.setDefinitionId("")
            LivePreference.getInstance().setDefinitionId("")
            LivePreference.getInstance().setStuckStrategyVersion(curStuckStrategyVersion)
        }
    }

    private fun checkVideoMode(getAudioVideoFlag: () -> Unit) {
        // Rebuild the video view on first entry (isPlayBack not set yet), on a mode change, or
        // when the player's view is no longer in the container.
        if (isPlayBack == null || needLiveRoomChangeMode()) {
            initSonaVideoView()
        } else {
            getVideoViewContainer()?.let {
                if (it.indexOfChild(getLivePlayer()?.videoView) == -1) {
                    initSonaVideoView()
                }
            }
        }
        // Called on every path, after the view check.
        getAudioVideoFlag.invoke()
    }

    private fun clearPlayerPool() {
        // Each branch clears the pool of the other player type, so only the pool matching the
        // current player is kept. A null or other player clears nothing.
        when (getLivePlayer()?.player) {
            is TencentLivePlayer -> {
                YPPVodPlayerPool.instance.clearPool()
            }

            is TencentVodPlayer -> {
                YPPLivePlayerPool.instance.clearPool()
            }
        }
    }

    // 3秒后仍无布局比例数据时，按直播类型生成默认比例
    private fun delayGenerateObsSeiLayoutJob() {
        if (getAppConfigUserSEI() && LiveRepository.svgaInstance.getPlayerRatioData() == null) {
            // Schedule only when no job is pending. A null job counts as disposed.
            if (delayGenerateSeiLayoutDataJob?.isDisposed.booleanOrDefault(true)) {
                delayGenerateSeiLayoutDataJob = addToComposite(
                    runAfterDelay(
                        3L, TimeUnit.SECONDS
                    ) {
                        // Check again after the delay, because SEI layout data may have arrived in
                        // the meantime.
                        if (LiveRepository.svgaInstance.getPlayerRatioData() == null) {
                            LiveRepository.svgaInstance.setPlayerRatioData(
                                if (LiveRepository.svgaInstance.getLiveTypeEnum().isVideo) {
                                    SEIData.PlayerRatioData(
                                        false, true, 16, 9
                                    )
                                } else {
                                    SEIData.PlayerRatioData(
                                        false, true, 0, 0
                                    )
                                }
                            )

                            LiveRepository.svgaInstance.getPlayerRatioData()?.apply {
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
        val apn = NetworkUtils.getNetworkTypeName(context)
        if (!apn.isNullOrEmpty() && apn != "wifi") {
            PlayerStateRepository.instanceLazy.onlyShow = true
            getVideoStateLayout()?.setCurrentState("onGPRSState")
        }
        // onlyShow ends up true whether or not the mobile-data state was shown. An empty or
        // unknown network name counts as no prompt.
        PlayerStateRepository.instanceLazy.onlyShow = true
    }

    private fun generateMediaQualityReportEventBean(watchId: String, pullUrl: String) {
        //生成评测bean
        val eventBean = getLivePlayer()?.getMonitorValue(PlayerEventMonitor.PlayerMonitorScene.MEDIA_QUALITY_REPORT) as? MediaQualityReportPlayerEventBean
        // Reset first so fields from a previous stream don't carry over. Nothing happens if the
        // monitor value isn't this bean type.
        eventBean?.reset(pullUrl)
        eventBean?.session_id = watchId
        eventBean?.stream_url = pullUrl
        eventBean?.category_id = LiveRepository.svgaInstance.topCategoryId.toString()
        eventBean?.anchor_uid = LiveRepository.svgaInstance.getAnchorUid()
        eventBean?.anchor_room = LiveRepository.svgaInstance.getLiveRoomId()
    }


    private fun getAppConfigUserSEI(temp: Boolean = false): Boolean {
        return if (temp) {
            false
        } else {
            // The config flag is read once and cached in useSEI, so later config changes are not
            // seen by this component. Passing temp = true always returns false without reading it.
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

    private fun getAudioPlayerTransition(): AudioPlayerTransition? {
        if (audioPlayerTransition == null) {
            // Inside the live room the view is built in code and swapped in below the chat area.
            // Elsewhere the stub is inflated. The result is cached, since a ViewStub can be
            // inflated only once.
            if (LiveRepository.svgaInstance.isInLiveRoomActivity(context)) {
                // With no context nothing is created and null is returned, so a later call tries
                // again.
                context?.let {
                    audioPlayerTransition = AudioPlayerTransition(it)
                    (ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ) as ViewGroup.MarginLayoutParams).apply {
                        topMargin = LiveSpace.getChatBottomSpace()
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

    companion object
}
