/*
 * Runs the voice scene mode in audio link rooms that are not round rooms. On the initial room
 * refresh it reads the shared VoiceSceneConfig and then watches it. Whenever the config is open,
 * it fetches scene info, merges that into the same config, and then starts the scene: seat root,
 * background, seats, and an optional high-level countdown. After that, link events end or restart
 * the scene, and IM messages update the level, countdown, seats and seat animations. The
 * itAudioSceneStart flag keeps start and end from running twice, and the lazily cached views are
 * cleared on end so the getters look them up again.
 */
package com.ixrovio.streaming.room.corecontainer

import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.data.bean.VoiceSceneDownLoadItem
import com.ixrovio.baselive.data.bean.VoiceSceneInfo
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.findCurrentLevelEffect
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.VoiceSceneSeatChangeMessage
import com.ixrovio.baselive.im.msg.VoiceSceneStageProgressMessage
import com.ixrovio.baselive.im.msg.VoiceSceneStageUpgradeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.livecommon.audio.widget.AudioSceneCountDownView
import com.ixrovio.livecommon.audio.widget.AudioSceneSeatContainer
import com.ixrovio.livecommon.audio.widget.IAudioSceneVideoBgContainer
import com.ixrovio.livecommon.audio.widget.VapAudioSceneVideoBgContainer
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.bean.generateVoiceSceneMessage
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.StmComponent
import com.mivomex.common.SimpleSubscriber
import com.velvatra.pattern.IObserver
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * @Description 语音场景业务流程主类
 */
class StmAudioSceneMainComponent : StmComponent() {
    /**
     * Cached views, each filled on first use by its getter below, which looks it up inside the
     * seat root; endVoiceDance clears most of them so the next start finds them again.
     */
    private var cvSceneBgContainer: IAudioSceneVideoBgContainer? = null
    private var clSceneSeatRoot: ConstraintLayout? = null
    private var cvSceneSeatContainer: AudioSceneSeatContainer? = null
    private var viewMask: View? = null
    private var cvSceneCountDown: AudioSceneCountDownView? = null
    private var voiceSceneObs: IObserver<VoiceSceneConfig>? = null
    /**
     * Set at the end of startVoiceDance and cleared in endVoiceDance, so repeated start or end
     * calls do nothing.
     */
    private var itAudioSceneStart = false
    /**
     * The running high-level countdown, disposed before a new one replaces it and when the scene
     * ends.
     */
    private var timerDisposable: Disposable? = null

    // Empty listener so the mask consumes clicks
    private object VoiceSceneMaskClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    /*检查开启时的数据处理*/
    private fun checkProviderStart(config: VoiceSceneConfig?) {
        // Runs at the initial refresh and again on every config change; the scene starts only from
        // the request's onComplete, after onSuccesses has merged the fetched info into the config.
        if (config?.open.booleanOrFalse) { //是超休模式请求超休面板数据
            reqVoiceSceneInfo { startVoiceDance() }
            // The guide message is added to the chat at most once, because the preference is
            // marked right after it is shown.
            val enableShowAnchorStageGuide = StreamPreference.instance?.isAudioSceneChatListShow().booleanOrFalse.not()
            val text = config?.anchorStageGuide
            if (enableShowAnchorStageGuide && !text?.text.isNullOrEmpty()) {
                IMSdk.instance.addLocalMessage(generateVoiceSceneMessage(config?.anchorStageGuide!!))
                StreamPreference.instance?.setAudioSceneChatListShow()
            }
        }
    }

    /*超休结束*/
    private fun endVoiceDance() {
        // Resets duration and level so later level comparisons start from zero. It disposes the
        // timer, stops the background and hides the views. It then drops the cached view
        // references, so a later startVoiceDance gets fresh lookups through the getters.
        LogUtil.i("[Stm][StmVoiceScene][endVoiceDance] itAudioSceneStart:$itAudioSceneStart")
        if (itAudioSceneStart.not()) return
        val config = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
        config.duration = 0
        config.effectInfo?.currentLevel = 0
        postEvent(LiveEvent.AudioSceneEnd)
        timerDisposable?.dispose()
        timerDisposable = null
        cvSceneBgContainer?.stop()
        itAudioSceneStart = false
        cvSceneCountDown?.releaseVideo()
        cvSceneCountDown?.visibleOrGone(false)
        clSceneSeatRoot?.visibleOrGone(false)
        clSceneSeatRoot = null
        cvSceneSeatContainer = null
        cvSceneBgContainer = null
        cvSceneCountDown = null
    }

    /**
     * Looks up the countdown view inside the seat root once and keeps it hidden until the timer
     * reaches its display window.
     */
    private fun getCountDownView(): AudioSceneCountDownView? {
        if (cvSceneCountDown == null) {
            cvSceneCountDown = getSceneSeatRoot()?.findViewById(R.id.viewCountDown)
            cvSceneCountDown?.visibleOrGone(false)
        }
        return cvSceneCountDown
    }


    /**
     * Looks for the root by id first and inflates the ViewStub only when that lookup fails, so a
     * later call with the cached field cleared reuses the inflated root if it carries that id.
     */
    private fun getSceneSeatRoot(): ConstraintLayout? {
        if (clSceneSeatRoot == null) {
            clSceneSeatRoot = getView(com.ixrovio.live.R.id.voiceDanceRoot) as ConstraintLayout?
                ?: (getView(com.ixrovio.live.R.id.audioSceneViewStub) as ViewStub?)?.inflate() as ConstraintLayout?
        }
        return clSceneSeatRoot
    }

    /**
     * On first lookup the background container is made visible and stretched to full size before
     * it is cached.
     */
    private fun getVoiceSceneBgContainer(): IAudioSceneVideoBgContainer? {
        if (cvSceneBgContainer == null) {
            val container = getSceneSeatRoot()?.findViewById<VapAudioSceneVideoBgContainer>(com.ixrovio.live.R.id.cvVapSceneBgContainer)
            container?.visibility = View.VISIBLE
            container?.applyFullSizeLayout()
            cvSceneBgContainer = container
        }
        return cvSceneBgContainer
    }

    /**
     * The mask gets the empty listener so that, while shown, taps on it do not reach the views
     * below.
     */
    private fun getVoiceSceneMask(): View? {
        if (viewMask == null) {
            viewMask = getSceneSeatRoot()?.findViewById(R.id.viewMask)
            viewMask?.setOnClickListener(VoiceSceneMaskClickListener)
        }
        return viewMask
    }

    /**
     * The seat container is initialised once, and its click handler is attached at the same time.
     */
    private fun getVoiceSceneSeatContainer(): AudioSceneSeatContainer? {
        if (cvSceneSeatContainer == null) {
            cvSceneSeatContainer = getSceneSeatRoot()?.findViewById(R.id.cvSceneSeatContainer)
            cvSceneSeatContainer?.initView()
            cvSceneSeatContainer?.onItemSeatClickListener = {
                //点击麦位
                if (it?.uid.isNullOrEmpty().not() && !it?.secret.booleanOrFalse) {
                    postEvent(LiveEvent.UserClickEvent(uid = it?.uid.stringOrEmpty()))
                }
            }
        }
        return cvSceneSeatContainer
    }

    /*是否是超休模式*/
    private fun isAudioScene(): Boolean {
        // Falls back to a default config when none has been provided, and the event and message
        // handlers return early unless its open flag is set.
        val config = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
        return config.open
    }

    private fun onlyUpdateData(): Boolean {
        // True while a multi-link session is active, either through a non-empty multi-link id or
        // through an active LinkData; in that case messages update the stored config but leave the
        // views alone.
        val hasJumpPk = acquire(MultiLinkData::class.java)?.multiLinkId?.isNotEmpty().booleanOrFalse
        return hasJumpPk || (acquire(LinkData::class.java)?.isMultiLinkActive() ?: false)
    }

    /*默认进入超休模式请求一次接口*/
    private fun reqVoiceSceneInfo(callback: (() -> Unit)?) {
        // Fetches the scene info for the current room and keeps the subscription in the
        // component's composite.
        LogUtil.i("[Stm][StmVoiceScene][reqVoiceSceneInfo]")
        addToComposite(
                LiveApiNew.getVoiceScene(LiveRepository.instanceLazy.liveRoomId)
                        .subscribeWith(object : XxqResultSubscriber<VoiceSceneInfo>() {
                            override fun onSuccesses(result: VoiceSceneInfo?) {
                                handleSceneInfo(result)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                callback?.invoke()
                            }

                            private fun handleSceneInfo(model: VoiceSceneInfo?) {
                                model?.let {
                                    // Copies effect, seat and timestamp data into the shared
                                    // config, derives its durations and effect resources, then
                                    // provides it again so other readers see the update.
                                    getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig()).apply {
                                        effectInfo = it.effectInfo
                                        seatInfo = it.seatInfo
                                        timestamp = it.timestamp
                                        convertRealDuration()
                                        convertEffectRes(it.resourceConfig)
                                    }.also {
                                        provide(it)
                                    }
                                }
                            }
                        }))
    }

    /*等级下降*/
    private fun startLevelDown() {
        // Does nothing while the level is already 0. Otherwise it resets duration and level, and
        // resumes the background that the countdown paused at three seconds left.
        LogUtil.i("[Stm][StmVoiceScene][startLevelDown]")
        val voiceConfig = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
        if (voiceConfig.effectInfo?.currentLevel.intOrZero == 0) return
        postEvent(LiveEvent.AudioDanceLevelUpEnd)
        voiceConfig.duration = 0
        voiceConfig.effectInfo?.currentLevel = 0
        getVoiceSceneBgContainer()?.resume()
        getCountDownView()?.releaseVideo()
        getCountDownView()?.visibleOrGone(false)
    }

    /*等级上升*/
    private fun startLevelUp(resConfig: VoiceSceneDownLoadItem?, normalRes: VoiceSceneDownLoadItem?) {
        // Switches the background to the level resource only when both it and the level-0 resource
        // were found.
        LogUtil.i("[Stm][StmVoiceScene][startLevelUp] resConfig:$resConfig" + "normalRes:$normalRes")
        if (resConfig != null && normalRes != null) {
            getVoiceSceneBgContainer()?.switchResource(resConfig = resConfig, normalRes = normalRes)
            postEvent(LiveEvent.AudioDanceLevelUpStart)
        }
    }

    /*超休开始*/
    private fun startVoiceDance() {
        // Shows the seat root, sets the level-0 background, and fills the seats or leaves them
        // empty.
        LogUtil.i("[Stm][StmVoiceScene][startVoiceDance] itAudioSceneStart:$itAudioSceneStart")
        if (itAudioSceneStart) return
        acquire(VoiceSceneConfig::class.java).also {
            getSceneSeatRoot()?.visibleOrGone(true)
            /*数据*/
            val effectList = it?.effectInfo?.vapLeveEffectList
            /*背景视图赋值*/
            getVoiceSceneBgContainer()?.setBackgroundResource(effectList?.firstOrNull { it?.level == 0 })
            // When there are no seat users, the seats are only initialised, not filled with data.
            if (!it?.seatInfo?.seatUserInfoList.isNullOrEmpty()) {
                getVoiceSceneSeatContainer()?.updateData(it?.seatInfo?.seatCount.intOrZero, it?.seatInfo?.seatUserInfoList, true)
            } else {
                getVoiceSceneSeatContainer()?.initView()
            }
            /*存在高等级超休*/ // 计时
            val restDuration = it?.restDuration.longOrZero
            LogUtil.i("[Stm][StmVoiceScene][startVoiceDance] restDuration:$restDuration  currentLevel:${it?.effectInfo?.currentLevel.intOrZero}")
            // Example: with restDuration 45 and currentLevel 2, the level-2 background is switched
            // in and a 45-second countdown starts; with level 0 or no remaining time, only the
            // normal scene is shown.
            if (restDuration > 0 && it?.effectInfo?.currentLevel.intOrZero > 0) {
                val resConfig = findCurrentLevelEffect(effectInfo = it?.effectInfo, list = effectList)
                val normalConfig = effectList?.firstOrNull { it?.level == 0 }
                startLevelUp(resConfig, normalConfig)
                updateHighLevelCountDown(duration = restDuration)
            }
            postEvent(LiveEvent.AudioSceneStart)
            itAudioSceneStart = true
            // The room background drawable is applied to back view 3 one second later, and the
            // delayed task is tied to the composite.
            addToComposite(
                    runAfterDelay(1000, TimeUnit.MILLISECONDS, block = {
                        //拿到背景图片
                        RoomSingleton.instanceLazy.backDrawable?.run {
                            findBackView(3)?.background = this
                        }
                    }))
        }
    }

    /*更新高等级倒计时*/
    private fun updateHighLevelCountDown(duration: Long) {
        // intervalRange(0, duration + 1) emits 0..duration, one per second, starting immediately,
        // and the map turns each into seconds left. For example, duration 5 gives 5, 4, 3, 2, 1,
        // 0, and a negative duration makes the count negative so no ticks are emitted.
        postEvent(LiveEvent.AudioDanceLevelUpTimeUpdate)
        timerDisposable?.dispose()
        timerDisposable = Flowable.intervalRange(0, duration + 1, 0, 1, TimeUnit.SECONDS)
                .map(HighLevelCountDownFunction(duration))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        t?.also { remain ->
                            LogUtil.i("[Stm][StmVoiceScene][onResult]:$remain")
                            // The countdown video starts only on the change from GONE to visible,
                            // so it starts once per entry into the last 30 seconds rather than on
                            // every tick.
                            if (remain <= 30) { //显示
                                getCountDownView()?.run {
                                    if (visibility == View.GONE) {
                                        startPlayCountDownVideo(countDown = remain.toInt())
                                        visibleOrGone(true)
                                    }
                                }
                            } else {
                                // Above 30 seconds, for example after a new upgrade extends the
                                // time, a visible countdown is released and hidden again.
                                getCountDownView()?.run {
                                    if (visibility == View.VISIBLE) {
                                        releaseVideo()
                                        visibleOrGone(false)
                                    }
                                }
                            }
                            // With three seconds left, a playing background is paused; it is
                            // resumed when the level drops.
                            if (remain == 3L) {
                                getVoiceSceneBgContainer()?.run {
                                    if (isPlaying().booleanOrFalse) {
                                        pause()
                                    }
                                }
                            } else if (remain <= 0) { //销毁定时器
                                // At zero, the level drops, the stored duration is cleared, the
                                // timer is disposed and the countdown is hidden.
                                startLevelDown()
                                getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig()).duration = 0
                                timerDisposable?.dispose()
                                getCountDownView()?.releaseVideo()
                                getCountDownView()?.visibleOrGone(false)
                            }
                        }
                    }
                })
    }

    /**
     * Turns the tick index into seconds left: for duration 10, tick 4 becomes 6.
     */
    private class HighLevelCountDownFunction(private val duration: Long) : Function<Long, Long> {

        override fun apply(aLong: Long): Long {
            return duration - aLong
        }

    }

    /**
     * Only audio link rooms that are not round rooms registered the observer and may have started
     * a scene, so only they tear these down before the base cleanup.
     */
    override fun onDestroy() {
        if (isAudioLinkType && !isRoundRoom) {
            endVoiceDance()
            voiceSceneObs?.let { observe(VoiceSceneConfig::class.java).removeObserver(it) }
            super.onDestroy()
        } else {
            super.onDestroy()
        }
    }

    /**
     * Events are handled only in audio link, non-round rooms while the scene config is open.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        //语聊房类型
        if (isAudioLinkType && !isRoundRoom) {
            if (!isAudioScene()) return
            when {
                (event is LiveEvent.MultiLinkStartEvent || event == LiveEvent.LinkStarEvent) -> {
                    //语聊房LinkStartEvent时设置背景图
                    if (event is LiveEvent.LinkStarEvent) {
                        //拿到背景图片
                        RoomSingleton.instanceLazy.backDrawable?.run {
                            findBackView(3)?.background = this
                        }
                    }
                    // A link start hides the scene, and a link end starts it again; the start flag
                    // keeps a repeated end from rebuilding it.
                    endVoiceDance()
                }
                (event is LiveEvent.MultiLinkEndEvent || event == LiveEvent.LinkEndEvent) -> {
                    startVoiceDance()
                }
                (event is LiveEvent.GamePanelShowEvent) -> {
                    // The game panel's visibility is mirrored on the click-blocking mask.
                    getVoiceSceneMask()?.visibleOrGone(event.visible)
                }
            }
        }

    }

    /**
     * Messages may arrive off the UI thread, so every view change is posted to it.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        //语聊房类型
        if (isAudioLinkType && !isRoundRoom) {
            if (!isAudioScene()) return
            when (message) {
                is VoiceSceneStageUpgradeMessage -> {
                    LogUtil.i("[Stm][StmVoiceScene][VoiceSceneStageUpgradeMessage]")
                    runOnUiThread {
                        val config = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
                        // The level is compared with the stored level before the config is
                        // updated, so a level-up is detected only when the message level is
                        // higher. The countdown restarts from the message duration whether or not
                        // the level rose.
                        if (!onlyUpdateData()) {
                            if (message.voiceSceneEffectInfo?.currentLevel.intOrZero > config.effectInfo?.currentLevel.intOrZero) {
                                //等级上升
                                val list = message.voiceSceneEffectInfo?.vapLeveEffectList
                                val resConfig = findCurrentLevelEffect(effectInfo = message.voiceSceneEffectInfo, list = list)
                                val normalConfig = list?.firstOrNull { it?.level == 0 }
                                startLevelUp(resConfig, normalConfig)
                            }
                            updateHighLevelCountDown(message.voiceSceneEffectInfo?.duration?.toLong().longOrZero) //更新倒计时
                        }
                        // The config is updated even when the views are skipped during a
                        // multi-link session.
                        config.updateByVoiceSceneStageUpgradeMessage(message)
                    }
                }
                is VoiceSceneStageProgressMessage -> {
                    LogUtil.i("[Stm][StmVoiceScene][VoiceSceneStageProgressMessage] isAudioScene:${isAudioScene()}")
                    if (!isAudioScene()) return
                    runOnUiThread {
                        // Stage progress is passed as raw JSON to the H5 side through a bridge
                        // event.
                        postEvent(LiveEvent.H5BridgeEvent("updateStageWishDetail", message.dataJSONObject.toJSONString()))
                    }
                }
                is VoiceSceneSeatChangeMessage -> {
                    LogUtil.i("[Stm][StmVoiceScene][VoiceSceneSeatChangeMessage]")
                    runOnUiThread { // 维护麦位数据
                        // Seat changes are applied only when both the count and the list are
                        // present, and the seats are redrawn only outside multi-link.
                        if (message.seatUserCount != null && message.seatList != null) {
                            val config = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
                            config.updateByVoiceSceneSeatChangeMessage(message)
                            if (!onlyUpdateData()) {
                                getVoiceSceneSeatContainer()?.updateData(config.seatInfo?.seatCount.intOrZero, config.seatInfo?.seatUserInfoList)
                            }
                        }
                    }
                }
                is CRoomTextMessage -> {
                    if (onlyUpdateData()) return
                    // Finds the seat held by the message sender; a seat without a number is
                    // treated as seat 1. Message type 1 queues its big image as an emoji, and any
                    // other type queues a noble interaction.
                    getVoiceSceneSeatContainer()?.dataList?.firstOrNull { it?.uid == message.uid }?.run {
                        runOnUiThread {
                            val seatView =
                                getVoiceSceneSeatContainer()?.getSeatItem(this.seatNumber ?: 1)
                            if (message.msgType == 1) {
                                seatView?.queueEmojiInteract(message.bigImage)
                            } else {
                                seatView?.queueNobleInteract(message.isNoble)
                            }
                        }
                    }
                }

            }
        }
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        super.onRoomRefresh(type, roomType, liveType)
        if (isAudioLinkType && !isRoundRoom) {
            if (type == RefreshType.INIT) {
                // On the initial refresh the current config is checked right away, and the
                // observer then rechecks it on every later change.
                checkProviderStart(acquire(VoiceSceneConfig::class.java)) //开始超休
                voiceSceneObs = object : IObserver<VoiceSceneConfig> {
                    override fun onChanged(data: VoiceSceneConfig?) {
                        checkProviderStart(data)
                    }
                }
                observe(VoiceSceneConfig::class.java).addObserver(voiceSceneObs)
            }
        }
    }
}
