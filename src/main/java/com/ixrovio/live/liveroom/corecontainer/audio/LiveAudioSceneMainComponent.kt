/*
 * Runs the audio scene (dance room) layer of a live room: it fetches the scene state from the
 * server, keeps it in a shared VoiceSceneConfig, and shows or hides a seat layer with a video
 * background, a seat grid, a countdown view and a click-blocking mask. Room callbacks (refresh,
 * resume, exit, destroy) start a request or tear the layer down, and IM messages open or close the
 * stage, raise the level, change seats, end a stage or trigger seat animations. Multi-link, PK
 * link and barrage game events hide the layer but keep the config, and their end events bring it
 * back. startVoiceDance and endVoiceDance both check itAudioSceneStart, so repeated calls do
 * nothing until the opposite call has run. A level-up starts a per-second countdown that plays a
 * countdown video in its last 30 seconds and drops back to level 0 when it reaches zero.
 */
package com.ixrovio.live.liveroom.corecontainer.audio

import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.data.bean.VoiceSceneDownLoadItem
import com.ixrovio.baselive.data.bean.VoiceSceneInfo
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.findCurrentLevelEffect
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomCommonMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.VoiceSceneSeatChangeMessage
import com.ixrovio.baselive.im.msg.VoiceSceneStageEndMessage
import com.ixrovio.baselive.im.msg.VoiceSceneStageUpgradeMessage
import com.ixrovio.baselive.im.msg.VoiceSceneStateChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.RoomBackgroundLoader
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.livecommon.audio.util.AudioSceneDownloadManager
import com.ixrovio.livecommon.audio.widget.AudioSceneCountDownView
import com.ixrovio.livecommon.audio.widget.AudioSceneSeatContainer
import com.ixrovio.livecommon.audio.widget.AudioSceneSeatDialog
import com.ixrovio.livecommon.audio.widget.IAudioSceneVideoBgContainer
import com.ixrovio.livecommon.audio.widget.VapAudioSceneVideoBgContainer
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Every method first asks PatchDispatcher and returns at once if it reports the call as supported.
 * Each AppMethodBeat.i has a matching AppMethodBeat.o before every return, including the early
 * ones, so the pair stays balanced.
 */
class LiveAudioSceneMainComponent : LiveComponent() {
    private var clSceneSeatRoot: ConstraintLayout? = null
    /**
     * True only after startVoiceDance has actually shown the layer. It stays false while the scene
     * runs hidden behind a link or game, so the later startVoiceDance(true) is not skipped.
     */
    private var itAudioSceneStart = false
    /**
     * Remembers the last game panel visibility even when no scene is running, so startVoiceDance
     * can show the mask in the right state.
     */
    private var isNormalGameShow = false
    private var liveBackground: YppImageView? = null
    private var cvSceneBgContainer: IAudioSceneVideoBgContainer? = null
    private var cvSceneSeatContainer: AudioSceneSeatContainer? = null
    private var cvSceneCountDown: AudioSceneCountDownView? = null
    /**
     * The high-level countdown subscription. updateHighLevelCountDown disposes the old one before
     * starting a new one, so at most one countdown runs.
     */
    private var timerDisposable: Disposable? = null
    private var viewMask: View? = null

    /**
     * 结束舞蹈房
     * @param onlyUpdateUi 是否要保留数据。只更新 ui。
     */
    private fun endVoiceDance(onlyUpdateUi: Boolean = false) {
        // With onlyUpdateUi false, the shared config is removed before the started check. A close
        // therefore clears the data even when the layer was never shown, while onlyUpdateUi true
        // keeps the config, so isAudioScene stays true for the later restart.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(onlyUpdateUi), this, false, 4759, 10).isSupported) {
            return
        }
        AppMethodBeat.i(66010);
        LogUtil.i("[Live][LiveVoiceScene][endVoiceDance] onlyUpdateUi:$onlyUpdateUi itAudioSceneStart:$itAudioSceneStart onlyUpdateData:${onlyUpdateData()}")
        if (!onlyUpdateUi) {
            updateVoiceSceneConfig(false)
        }
        // Nothing is on screen, so there is no UI to tear down.
        if (!itAudioSceneStart) {
            AppMethodBeat.o(66010);
            return
        }
        postEvent(LiveEvent.AudioSceneEndWithOutState)
        postEvent(LiveEvent.AudioSceneEnd)
        postEvent(LiveEvent.RequestLayoutEvent)
        getVoiceSceneMask()?.visibleOrGone(visible = false)
        isNormalGameShow = false
        timerDisposable?.dispose()
        timerDisposable = null
        // A UI-only hide (link or game start) releases the background container; a real end only
        // stops it. Either way the cached reference is dropped below.
        if (onlyUpdateUi) {
            cvSceneBgContainer?.release()
        } else {
            cvSceneBgContainer?.stop()
        }
        // Resets the remaining duration and level so a later start does not restore an old
        // high-level countdown.
        getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig()).apply {
            duration = 0L
            effectInfo?.currentLevel = 0
        }
        cvSceneSeatContainer?.reset()
        clSceneSeatRoot?.visibleOrGone(visible = false)
        cvSceneCountDown?.releaseVideo()
        cvSceneCountDown?.visibleOrGone(false)
        // Clearing the cached views makes the lazy getters look them up again on the next start.
        // viewMask and liveBackground stay cached.
        itAudioSceneStart = false
        clSceneSeatRoot = null
        cvSceneBgContainer = null
        cvSceneSeatContainer = null
        cvSceneCountDown = null
        AppMethodBeat.o(66010);
    }

    private fun getCountDownView(): AudioSceneCountDownView? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 19)
        if (result.isSupported) {
            return result.result as AudioSceneCountDownView?
        }
        AppMethodBeat.i(66036);
        // Looked up once inside the seat layer and hidden at once, so it only appears when the
        // countdown reaches 30 seconds or less.
        if (cvSceneCountDown == null) {
            cvSceneCountDown = getSceneSeatRoot()?.findViewById(R.id.viewCountDown)
            cvSceneCountDown?.visibleOrGone(false)
        }
        var viewCountDown = cvSceneCountDown
        AppMethodBeat.o(66036);
        return viewCountDown
    }

    private fun getLiveBackground(): YppImageView? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 17)
        if (result.isSupported) {
            return result.result as YppImageView?
        }
        AppMethodBeat.i(66030);
        if (liveBackground == null) {
            // Cached after the first lookup and reused to clear or reload the room background
            // image.
            liveBackground = getView<YppImageView>(R.id.ivLiveBackground)
        }
        var ivLiveBackground = liveBackground
        AppMethodBeat.o(66030);
        return ivLiveBackground
    }

    private fun getSceneSeatRoot(): ConstraintLayout? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 20)
        if (result.isSupported) {
            return result.result as ConstraintLayout?
        }
        AppMethodBeat.i(66039);
        // A ViewStub can inflate only once and then leaves the hierarchy, so after endVoiceDance
        // clears this cache only the voiceDanceRoot lookup can supply the layer again. Returns
        // null if neither is found.
        if (clSceneSeatRoot == null) {
            clSceneSeatRoot = getView<ConstraintLayout>(R.id.voiceDanceRoot)
                ?: (getView<ViewStub>(R.id.audioSceneViewStub))?.inflate() as ConstraintLayout?
        }
        var clSceneSeatRoot = clSceneSeatRoot
        AppMethodBeat.o(66039);
        return clSceneSeatRoot
    }

    private fun getVoiceSceneBgContainer(): IAudioSceneVideoBgContainer? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 18)
        if (result.isSupported) {
            return result.result as IAudioSceneVideoBgContainer?
        }
        AppMethodBeat.i(66033);
        // Each of the views below is looked up inside the seat root, which calling
        // getSceneSeatRoot may inflate.
        if (cvSceneBgContainer == null) {
            val container = getSceneSeatRoot()?.findViewById<VapAudioSceneVideoBgContainer>(R.id.cvVapSceneBgContainer)
            // 填满控件
            container?.visibility = View.VISIBLE
            // Visibility and size are set only on the first lookup, not on every call.
            container?.applyFullSizeLayout()
            cvSceneBgContainer = container
        }
        var cvSceneBgContainer = cvSceneBgContainer
        AppMethodBeat.o(66033);
        return cvSceneBgContainer
    }

    private fun getVoiceSceneMask(): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 16)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(66027);
        // The no-op listener is attached only once, when the mask is first found.
        if (viewMask == null) {
            viewMask = getSceneSeatRoot()?.findViewById(R.id.viewMask)
            // 遮罩拦截点击，不传给下层
            viewMask?.setOnClickListener { }
        }
        var viewMask = viewMask
        AppMethodBeat.o(66027);
        return viewMask
    }

    private fun getVoiceSceneSeatContainer(): AudioSceneSeatContainer? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 13)
        if (result.isSupported) {
            return result.result as AudioSceneSeatContainer?
        }
        AppMethodBeat.i(66019);
        // initView runs here on the first lookup. startVoiceDance may call it again when there are
        // no seat users.
        if (cvSceneSeatContainer == null) {
            cvSceneSeatContainer = getSceneSeatRoot()?.findViewById(R.id.cvSceneSeatContainer)
            cvSceneSeatContainer?.initView()
            // Empty seat: the first time, a rules dialog is shown and the flag is set; every later
            // time, the interactive page opens. Occupied seat: a user click event is posted unless
            // the seat is marked secret.
            cvSceneSeatContainer?.onItemSeatClickListener = { voiceSceneSeatInfo ->
                AppMethodBeat.i(65900);
                if (voiceSceneSeatInfo?.uid.isNullOrEmpty()) {
                    val preference = LivePreference.getInstance()
                    val emptySeatShown = preference.getEmptySeatShown()
                    if (emptySeatShown) {
                        openInteractivePendantH5()
                    } else {
                        // Without a fragment manager no dialog is shown, but the flag below is
                        // still set, so the next click goes straight to the interactive page.
                        currentFragmentManager?.let {
                            val dialog = AudioSceneSeatDialog.newInstance()
                            dialog.ruleCallback = { // 上麦规则
                                AppMethodBeat.i(65798);
                                val url = ConfigService.getInstance().getString("xxqAudioSceneDetailRuleUrl", "")
                                url?.let { RouterUtils.navigate(it) }
                                AppMethodBeat.o(65798);
                            }
                            dialog.show(it)
                        }
                        LivePreference.getInstance().markEmptySeatShown()
                    }
                    // The click is tracked, with the anchor uid, only for empty seats.
                    YppTracker.trackClickWithArgs("ElementId-E35CGAF4", "PageId-H89A69BG", "anchor", LiveRepository.instance.anchorUid)
                } else {
                    if (!(voiceSceneSeatInfo?.secret.booleanOrFalse())) { // 加密则不显示资料卡
                        postEvent(LiveEvent.UserClickEvent(voiceSceneSeatInfo?.uid.stringOrEmpty()))
                    }
                }
                AppMethodBeat.o(65900);
            }
        }
        var cvSceneSeatContainer = cvSceneSeatContainer
        AppMethodBeat.o(66019);
        return cvSceneSeatContainer
    }

    /*
     * 是否是舞蹈房
     */
    private fun isAudioScene(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 14)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(66021);
        // getOrProvide puts a default VoiceSceneConfig in place when none exists, so this check
        // can itself leave a config behind.
        var open = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig()).open
        AppMethodBeat.o(66021);
        return open
    }

    /**
     * 如果当前有开派对或者连线，只对数据进行更新，UI 不显示。
     */
    private fun onlyUpdateData(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 12)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(66017);
        var multiLinkData = acquire(MultiLinkData::class.java)
        // Counts as a multi link only when multiLinkId is non-null and non-empty.
        var multiLinkData2 = multiLinkData != null && !multiLinkData.multiLinkId?.takeIf { it.isNotEmpty() }.isNullOrEmpty()
        var pkData = acquire(LinkData::class.java)
        var barrageGameStart = LiveRepository.instance.barrageGameData?.isOn.booleanOrFalse()
        var pkGameStart = pkData != null && pkData.isLinking()
        // Any one active mode hides the UI. Example: a PK link with no multi link and no barrage
        // game gives false || true || false, which is true.
        var hidden: Boolean = multiLinkData2 || pkGameStart || barrageGameStart
        AppMethodBeat.o(66017);
        return hidden
    }

    private fun openInteractivePendantH5() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 15).isSupported) {
            return
        }
        AppMethodBeat.i(66024);
        // The anchor opens the rank page and everyone else opens the interact page. If the key is
        // missing the getString default is null, and nothing opens.
        val url = when {
            LiveRepository.instance.isSelfAnchor -> ConfigService.getInstance().getString("xxqAudioSceneInteractRankUrl", null)
            else -> ConfigService.getInstance().getString("xxqAudioSceneInteractUrl", null)
        }
        url?.let { RouterUtils.navigate(it) }
        AppMethodBeat.o(66024);
    }

    // audio scene begin ================================
    private fun reqVoiceSceneInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 21).isSupported) {
            return
        }
        AppMethodBeat.i(66042);
        // The subscription is added to the component's composite, so it is disposed together with
        // the component's other subscriptions.
        val disposable = LiveApiNew.getVoiceScene(LiveRepository.instance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<VoiceSceneInfo>() {
                override fun onSuccesses(model: VoiceSceneInfo?) {
                    AppMethodBeat.i(65942);
                    handleVoiceSceneInfo(model)
                    AppMethodBeat.o(65942);
                }

                private fun handleVoiceSceneInfo(model: VoiceSceneInfo?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 4755, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(65940);
                    // A non-null model replaces the shared config with a fresh one marked open and
                    // then starts the scene. A null model stores a closed config and ends the
                    // scene, which then removes the config.
                    if (model != null) {
                        provide(VoiceSceneConfig().apply {
                            open = true
                            effectInfo = model.effectInfo
                            seatInfo = model.seatInfo
                            timestamp = model.timestamp
                            convertRealDuration()
                            convertEffectRes(model.resourceConfig)
                        })
                        LogUtil.i("[Live][LiveVoiceScene] reqVoiceSceneInfo")
                        startVoiceDance()
                    } else {
                        provide(VoiceSceneConfig().apply { open = false })
                        endVoiceDance()
                    }
                    AppMethodBeat.o(65940);
                }
            })
        addToComposite(disposable)
        AppMethodBeat.o(66042);
    }

    private fun startLevelDown() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 7).isSupported) {
            return
        }
        AppMethodBeat.i(65999);
        val config = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
        // Level 0 means no upgrade is running, so there is nothing to undo and no end event is
        // posted.
        if (config.effectInfo?.currentLevel.intOrZero() == 0) {
            AppMethodBeat.o(65999);
            return
        }
        postEvent(LiveEvent.AudioDanceLevelUpEnd)
        // Stopping the timer first keeps a late tick from running startLevelDown again.
        timerDisposable?.dispose()
        timerDisposable = null
        config.apply {
            duration = 0L
            effectInfo?.currentLevel = 0
        }
        // Undoes the pause that the countdown applies at its third-to-last second.
        getVoiceSceneBgContainer()?.resume()
        getCountDownView()?.releaseVideo()
        getCountDownView()?.visibleOrGone(false)
        AppMethodBeat.o(65999);
    }

    private fun startLevelUp(convertResConfig: VoiceSceneDownLoadItem?, normalRes: VoiceSceneDownLoadItem?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(convertResConfig, normalRes), this, false, 4759, 6).isSupported) {
            return
        }
        AppMethodBeat.i(65995);
        LogUtil.i("[Live][LiveVoiceScene][startLevelUp] convertResConfig :$convertResConfig" + "normalRes:$normalRes")
        // The switch happens only when both the level resource and the level-0 resource were
        // found. Otherwise the level-up start event is not posted either.
        if (convertResConfig != null && normalRes != null) {
            getVoiceSceneBgContainer()?.switchResource(convertResConfig, normalRes)
            postEvent(LiveEvent.AudioDanceLevelUpStart)
        }
        AppMethodBeat.o(65995);
    }

    /**
     * 开始舞蹈房
     * @param onlyUpdateUi 是否只更新 ui，不更新数据。
     */
    private fun startVoiceDance(onlyUpdateUi: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(onlyUpdateUi), this, false, 4759, 9).isSupported) {
            return
        }
        AppMethodBeat.i(66004);
        LogUtil.i("[Live][LiveVoiceScene][startVoiceDance] onlyUpdateUi:$onlyUpdateUi itAudioSceneStart:$itAudioSceneStart onlyUpdateData:${onlyUpdateData()}")
        // The config is marked open even when the layer is already shown or must stay hidden.
        if (!onlyUpdateUi) {
            updateVoiceSceneConfig(true)
        }
        if (itAudioSceneStart) {
            AppMethodBeat.o(66004);
            return
        }
        // Posted before the hidden-mode check, so listeners hear of the scene even while a link or
        // game keeps the UI hidden.
        postEvent(LiveEvent.AudioSceneStartWithOutState)
        // In hidden mode itAudioSceneStart stays false, so the startVoiceDance(true) sent when the
        // link or game ends will build the UI.
        if (!onlyUpdateData()) {
            val config = acquire(VoiceSceneConfig::class.java)
            // Without effectInfo the method returns with the flag still false, so a later call can
            // try again.
            if (config?.effectInfo == null) {
                AppMethodBeat.o(66004);
                return
            }
            getSceneSeatRoot()?.visibleOrGone(true)
            val vapLeveEffectList = config.effectInfo?.vapLeveEffectList
            // The level-0 effect is the base background. The room's own background image is
            // cleared below so it does not show through.
            getVoiceSceneBgContainer()?.setBackgroundResource(vapLeveEffectList?.firstOrNull { it?.level == 0 })
            getLiveBackground()?.clearGlide()
            getLiveBackground()?.setImageDrawable(null)
            // With seated users the grid is filled from the config; with none it is reinitialised
            // empty.
            config.seatInfo?.seatUserInfoList?.takeIf { it.isNotEmpty() }?.run {
                //未开派对时刷新麦收
                getVoiceSceneSeatContainer()?.updateData(config.seatInfo?.seatCount.intOrZero(), config.seatInfo?.seatUserInfoList, true)
            } ?: run {
                getVoiceSceneSeatContainer()?.initView()
            }
            LogUtil.i("[Live][LiveVoiceScene][startVoiceDance] updateExt")
            val duration = config.restDuration.longOrZero()
            // Restores a running upgrade when entering mid-stage. Example: restDuration 45 and
            // level 2 switch to the level-2 effect and start a 45-second countdown.
            if (duration > 0L && config.effectInfo?.currentLevel.intOrZero() > 0) {
                val newRes = findCurrentLevelEffect(config.effectInfo, vapLeveEffectList)
                val normalRes = vapLeveEffectList?.firstOrNull { it?.level == 0 }
                startLevelUp(newRes, normalRes)
                updateHighLevelCountDown(duration)
            }
            // The mask follows the last game panel state seen while the scene was inactive.
            getVoiceSceneMask()?.visibleOrGone(isNormalGameShow)
            postEvent(LiveEvent.AudioSceneStart)
            postEvent(LiveEvent.RequestLayoutEvent)
            // 一秒后再请求一次布局
            addToComposite(runAfterDelay(1000, java.util.concurrent.TimeUnit.MILLISECONDS) {
                AppMethodBeat.i(65951);
                postEvent(LiveEvent.RequestLayoutEvent)
                AppMethodBeat.o(65951);
            })
            // Set last, so every earlier return leaves the start retryable.
            itAudioSceneStart = true
        }
        AppMethodBeat.o(66004);
    }

    private fun updateHighLevelCountDown(duration: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(duration), this, false, 4759, 8).isSupported) {
            return
        }
        AppMethodBeat.i(66002);
        timerDisposable?.dispose()
        // intervalRange emits duration+1 ticks, 0..duration, the first at once and then one per
        // second, and map turns them into the time left. Example: duration 5 gives 5,4,3,2,1,0. A
        // duration of 0 gives a single 0, which ends the level at once.
        timerDisposable = (Flowable.intervalRange(0L, duration + 1, 0L, 1L, java.util.concurrent.TimeUnit.SECONDS)
            .map { t -> duration - t }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, t: Long?) {
                    AppMethodBeat.i(65963);
                    onGetChannelToken(success, t)
                    AppMethodBeat.o(65963);
                }

                private fun onGetChannelToken(success: Boolean, t: Long?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(success, t), this, false, 4758, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(65961);
                    t?.let {
                        if (it <= 30) { // 30 秒以内开始显示倒计时动画
                            // The visibility check starts the video only once, on the first tick
                            // at or below 30 seconds. Example: duration 10 starts it at 10.
                            if (getCountDownView()?.visibility == View.GONE) {
                                getCountDownView()?.startPlayCountDownVideo(countDown = it.toInt())
                                getCountDownView()?.visibleOrGone(true)
                            }
                        } else {
                            // Covers a new, longer upgrade that resets the countdown above 30
                            // while the video is still showing.
                            if (getCountDownView()?.visibility == View.VISIBLE) {
                                getCountDownView()?.releaseVideo()
                                getCountDownView()?.visibleOrGone(false)
                            }
                        }
                        if (it == 3L) { // 倒数第三秒暂停背景动画
                            if (getVoiceSceneBgContainer()?.isPlaying().booleanOrFalse()) {
                                getVoiceSceneBgContainer()?.pause()
                            }
                        } else if (it <= 0) { //动画执行完降阶动画消失
                            startLevelDown()
                            // Disposing here ends the subscription after its last tick.
                            timerDisposable?.dispose()
                        }
                    }
                    AppMethodBeat.o(65961);
                }
            }))
        AppMethodBeat.o(66002);
    }

    private fun updateVoiceSceneConfig(open: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(open), this, false, 4759, 11).isSupported) {
            return
        }
        AppMethodBeat.i(66014);
        LogUtil.i("[Live][LiveVoiceScene][updateVoiceSceneConfig] open:$open")
        // Closing removes the config entirely, so isAudioScene afterwards reads from a fresh
        // default config. Opening only sets the flag and keeps the existing level and seat data.
        if (!open) {
            remove(VoiceSceneConfig::class.java)
        } else {
            getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig()).apply {
                this.open = open
            }
        }
        AppMethodBeat.o(66014);
    }
    // audio scene end ================================

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4759, 2).isSupported) {
            return
        }
        AppMethodBeat.i(65981);
        // Teardown is needed only when the config says the scene is open. The same rule applies in
        // onRoomExit.
        if (isAudioScene()) {
            endVoiceDance()
        }
        super.onDestroy()
        AppMethodBeat.o(65981);
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 4759, 1).isSupported) {
            return
        }
        AppMethodBeat.i(65977);
        super.onReceiveEvent(event)
        when {
            // A link or game start hides the layer with onlyUpdateUi true, which keeps the config
            // so the matching end event can restore it.
            event is LiveEvent.MultiLinkStartEvent || event == LiveEvent.BarrageGameStartEvent || event is LiveEvent.LiveLinkStartEvent -> {
                LogUtil.i("[Live][LiveVoiceScene] StartEvent isAudioScene：${isAudioScene()}")
                if (isAudioScene()) {
                    if (event is LiveEvent.LiveLinkStartEvent) {
                        // startVoiceDance cleared the room background, so a live link reloads it
                        // before the layer goes.
                        RoomBackgroundLoader.loadBackground(LiveRepository.instance.getBackground(), LiveRepository.instance.gif, getLiveBackground(), R.drawable.live_bg_live_pc)
                    }
                    endVoiceDance(true)
                }
            }
            // If another link or game is still active, onlyUpdateData stays true and the layer
            // stays hidden.
            event is LiveEvent.MultiLinkEndEvent || event == LiveEvent.LiveLinkEndEvent || event == LiveEvent.BarrageGameEndEvent -> {
                LogUtil.i("[Live][LiveVoiceScene] EndEvent isAudioScene：${isAudioScene()}")
                if (isAudioScene()) {
                    startVoiceDance(true)
                }
            }
            event is LiveEvent.GamePanelShowEvent -> {
                if (isAudioScene()) {
                    getVoiceSceneMask()?.visibleOrGone(event.visible)
                }
                // Stored whether or not a scene is running, for use by startVoiceDance.
                isNormalGameShow = event.visible
            }
        }
        AppMethodBeat.o(65977);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 4759, 5).isSupported) {
            return
        }
        AppMethodBeat.i(65992);
        // Unlike the other scene messages, this one is handled without the isAudioScene check,
        // since it is what opens or closes the scene.
        if (message is VoiceSceneStateChangeMessage) {
            runOnUiThread {
                AppMethodBeat.i(65905);
                LogUtil.i("[Live][LiveVoiceScene] VoiceSceneStateChangeMessage")
                if (message.stageSwitch.booleanOrFalse()) {
                    startVoiceDance()
                } else {
                    endVoiceDance()
                }
                AppMethodBeat.o(65905);
            }
        } else if (message is VoiceSceneStageUpgradeMessage) {
            // Stage, seat and end messages are ignored unless the config says the scene is open.
            if (!isAudioScene()) {
                AppMethodBeat.o(65992);
                return
            }
            runOnUiThread {
                AppMethodBeat.i(65914);
                val config = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
                if (!onlyUpdateData()) {
                    // The resource switches only when the level rises. The countdown restarts on
                    // every upgrade message, even one at the same level.
                    if (message.voiceSceneEffectInfo?.currentLevel.intOrZero() > config.effectInfo?.currentLevel.intOrZero()) {
                        val vapLeveEffectList = message.voiceSceneEffectInfo?.vapLeveEffectList
                        val newRes = findCurrentLevelEffect(message.voiceSceneEffectInfo, vapLeveEffectList)
                        val normalRes = vapLeveEffectList?.firstOrNull { it?.level == 0 }
                        startLevelUp(newRes, normalRes)
                    }
                    updateHighLevelCountDown(message.voiceSceneEffectInfo?.duration?.toLong().longOrZero())
                }
                // The config is updated even while the UI is hidden, so a later
                // startVoiceDance(true) shows the current level and seats.
                config.updateByVoiceSceneStageUpgradeMessage(message)
                AppMethodBeat.o(65914);
            }
        } else if (message is VoiceSceneSeatChangeMessage) {
            if (!isAudioScene()) {
                AppMethodBeat.o(65992);
                return
            }
            runOnUiThread {
                AppMethodBeat.i(65921);
                // Both seatUserCount and seatList must be present, or the message changes nothing.
                message.seatUserCount?.let { count ->
                    message.seatList?.let { seatList ->
                        val config = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
                        config.updateByVoiceSceneSeatChangeMessage(message)
                        if (!onlyUpdateData()) {
                            getVoiceSceneSeatContainer()?.updateData(config.seatInfo?.seatCount.intOrZero(), config.seatInfo?.seatUserInfoList)
                            // Only the current user's own entry with non-empty text is added to
                            // the local chat as a common message.
                            message.msgList?.firstOrNull { it?.uid.isCurrentUserId() }?.let { msgItem ->
                                msgItem.text?.takeIf { it.isNotEmpty() }?.apply {
                                    IMSdk.getInstance().addLocalMessage(CRoomCommonMessage(this))
                                }
                            }
                        }
                    }
                }
                AppMethodBeat.o(65921);
            }
        } else if (message is VoiceSceneStageEndMessage) {
            if (!isAudioScene()) {
                AppMethodBeat.o(65992);
                return
            }
            runOnUiThread {
                startLevelDown()
            }
        } else if (message is CRoomTextMessage) {
            if (!isAudioScene()) {
                AppMethodBeat.o(65992);
                return
            }
            if (!onlyUpdateData()) {
                // Only text from a user seated in the grid matters. msgType 1 plays that user's
                // big-image emoji on their seat; any other type plays the noble interaction.
                getVoiceSceneSeatContainer()?.dataList?.firstOrNull { it?.uid == message.uid }?.let { info ->
                    runOnUiThread {
                        AppMethodBeat.i(65932);
                        // A missing seat number falls back to seat 1.
                        val item = getVoiceSceneSeatContainer()?.getSeatItem(info.seatNumber?.toInt() ?: 1)
                        if (message.msgType == 1) {
                            item?.queueEmojiInteract(message.bigImage)
                        } else {
                            item?.queueNobleInteract(message.isNoble)
                        }
                        AppMethodBeat.o(65932);
                    }
                }
            }
        }
        AppMethodBeat.o(65992);
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 4759, 3).isSupported) {
            return
        }
        AppMethodBeat.i(65984);
        LogUtil.i("[Live][LiveVoiceScene][onRoomExit]")
        if (isAudioScene()) {
            endVoiceDance()
        }
        AppMethodBeat.o(65984);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 4759, 4).isSupported) {
            return
        }
        AppMethodBeat.i(65987);
        super.onRoomRefresh(type, roomType, liveType)
        when (type) {
            // Closing restores the room's normal background before tearing the scene down.
            RefreshType.CLOSE -> {
                if (isAudioScene()) {
                    RoomBackgroundLoader.loadBackground(LiveRepository.instance.getBackground(), LiveRepository.instance.gif, getLiveBackground(), R.drawable.live_bg_live_pc)
                    endVoiceDance()
                }
            }
            RefreshType.INIT -> {
                // On first load a request is made only when the room info says the stage is open.
                LiveRepository.instance.voiceSceneInfo?.let {
                    if (it.stageOpen.booleanOrFalse()) {
                        reqVoiceSceneInfo()
                    }
                }
            }
            // A room switch always asks, since the new room's response decides whether to start or
            // end the scene.
            RefreshType.SWITCH -> {
                reqVoiceSceneInfo()
            }
            else -> Unit
        }
        AppMethodBeat.o(65987);
    }

    override fun onRoomResume(isRestore: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isRestore), this, false, 4759, 0).isSupported) {
            return
        }
        AppMethodBeat.i(65973);
        // A restore asks the server again, so the scene matches what changed while the room was
        // paused.
        if (isRestore) {
            reqVoiceSceneInfo()
        }
        if (!LiveRepository.instance.getLiveTypeEnum().isVideo) { // 预下载舞蹈场景资源
            AudioSceneDownloadManager.getInstance().preLoadRes(false)
        }
        AppMethodBeat.o(65973);
    }
}
