/*
 * Routes room IM messages and live-bus events into one EffectView, which plays gift combos,
 * special animations, notices, room enter and exit effects, game tips and a back-to-previous-room
 * preview. The view is created lazily by getEffectView and reports user clicks and room navigation
 * back through its listener. Two flags, enableEffect and enableEnterEffect, decide whether effects
 * are played at all, and lifecycle callbacks restore them. A notice that is used to jump to
 * another room is kept in noticeAgain and rebuilt as a local IM message when a NEXT room is
 * entered. The previous room's info, fetched on NEXT entry, drives the back preview together with
 * PreLiveRoomCountDownUtils.animState.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import android.content.res.Configuration
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AbsCRoomNoticeMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomExitMessage
import com.ixrovio.baselive.im.msg.CRoomGiftWallLightenSpecialMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomNewUserRewardMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NobilityExperienceMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.NobilityOpenMessage
import com.ixrovio.baselive.im.msg.NobilitySpecialMessage
import com.ixrovio.baselive.im.msg.NoticeType
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.baselive.im.msg.SpringFestivalActMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.PreLiveRoomInfo
import com.ixrovio.live.liveroom.common.entity.GiftEffectSwitch
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.effect.view.EffectSpecialInfo
import com.ixrovio.live.liveroom.giftcontainer.effect.view.EffectView
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.util.base.ConvertUtils

/**
 * Desc: 礼物特效、游戏提示、进房、退房特效、背景返回主播预览控制层（横竖屏显示）
 *
 */
class XYZEffectComponent : BaseComponent() {

    /**
     * Several handlers read this field directly instead of calling getEffectView, so those calls
     * do nothing until some other path has created the view.
     */
    private var effectView: EffectView? = null         //礼物特效UI容器
    private var preLiveRoomInfo: PreLiveRoomInfo? = null          //上一个直播间的预览信息
    /**
     * Set to true in onResume and false in onPause. The current user's own nobility messages are
     * handed to provide only while it is true; otherwise they are shown at once.
     */
    private var liveInBackground = false                          //为 true 时表示页面处于前台

    private var noticeAgain: LiveRoomNotification? = null         //跳转后在下一个直播间重新展示的公告

    /**
     * Filled from RoomNextSuccessEvent. onRoomExit reads it to decide whether noticeAgain
     * survives, then resets it to 0.
     */
    private var source = 0                         //切换到下一个直播间的来源

    /**
     * Toggled by SwitchEffectEvent and forced back to true on INIT refresh and on destroy. While
     * false, nobility special, rocket, notice, combo and special-animation playback are all
     * dropped.
     */
    private var enableEffect = true                  //是否允许播放特效

    /**
     * Only consulted by onMemberEnter. It is toggled by SwitchNobleEntryMsg and restored on INIT
     * refresh and on destroy.
     */
    private var enableEnterEffect = true

    /**
     * Collects position pieces from several events; changeEffectRect pushes the whole set to the
     * view. It is reset on room reset and on destroy.
     */
    private var effectParameter = EffectParameter()          //特效位置

    /**
     * Lazily creates the effect view once and caches it in effectView. Calling this method can
     * therefore create the view as a side effect.
     */
    private fun getEffectView(): EffectView?{
        if (effectView == null){
            // Inside the live room activity a new EffectView is built in code and swapped into the
            // stub's place in the top container. Elsewhere the stub's own inflated view is used.
            if (LiveRepository.getInstance().isInLiveRoomActivity(context)){
                context?.let {
                    effectView = EffectView(it)
                    val layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                    effectView?.layoutParams = layoutParams
                    replaceView(R.id.effectViewStub, getView<ViewGroup>(R.id.clFragmentTop), effectView)
                }
            } else {
                // If the stub is not found, effectView stays null, no listener is set, and the
                // next call tries again.
                effectView = getView<ViewStub>(R.id.effectViewStub)?.inflate() as EffectView?
            }
            // The listener is attached only on the creating call, so each view instance gets it
            // exactly once.
            effectView?.setEffectViewListener(object : EffectViewListener {
                override fun onUserChanged(uid: String) {
                    postEvent(LiveEvent.UserClickEvent(uid))
                }

                override fun onRoomNavigation(prevRoom: Boolean, notice: LiveRoomNotification?) {
                    navigation(prevRoom, notice)
                }
            })
        }
        return effectView
    }

    override fun onPause() {
        liveInBackground = false
    }

    /**
     * Clears all per-room state and restores both enable flags, so a reused component starts from
     * defaults.
     */
    override fun onDestroy() {
        super.onDestroy()
        effectParameter.reset()
        preLiveRoomInfo = null
        effectView = null
        enableEffect = true
        enableEnterEffect = true
        source = 0
        noticeAgain = null
    }

    /**
     * A DEFAULT reset keeps the current view content, while other kinds clear it. The effect
     * position is reset in every case.
     */
    override fun onRoomReset(type: WhereType) {
        if(type != WhereType.DEFAULT){
            getEffectView()?.resetViews()
        }
        effectParameter.reset()
    }

    /**
     * INIT 时恢复特效开关，RESTORE 时恢复返回预览的状态
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        // Refresh types other than INIT and RESTORE leave the state unchanged.
        when(type){
            RefreshType.INIT -> {
                setEffectEnable(true)
                setEnterEffectEnable(true)
            }
            RefreshType.RESTORE -> judgeBackPreViewState()
            else -> {}
        }
    }

    /**
     * 进入下一个直播间时重放公告并请求上一个直播间的预览信息
     */
    override fun onRoomEnter(type: WhereType) {
        // The stored notice is replayed first; the previous room's info is then requested only for
        // NEXT entries.
        wordMessagePlayAgain(type)
        when(type){
            WhereType.NEXT -> getPreLiveRoomInfo()
            else -> {}
        }
    }

    private fun getPreLiveRoomInfo() {
        // The current room id string is parsed to an int for the request.
        addToComposite(LiveApiNew.fetchPreLiveRoomInfo(ConvertUtils.parseInt(LiveRepository.getInstance().liveRoomId))
            .subscribeWith(object : XxqResultSubscriber<PreLiveRoomInfo>() {
                override fun onSuccesses(model: PreLiveRoomInfo?) {
                    super.onSuccesses(model)
                    // Stored even when the model is null, which clears any earlier info.
                    preLiveRoomInfo = model
                    model?.let {
                        effectView?.setBackPreviewAvatar(it.anchorAvatar)
                        // Starts the countdown that later drives the back-preview animation, using
                        // the info just stored.
                        PreLiveRoomCountDownUtils.startDelayBackPreAnim(preLiveRoomInfo)
                    }
                }
            }))
    }

    /**
     * 来源为 1、5 时保留待重放的公告
     */
    override fun onRoomExit(type: WhereType) {
        // Sources 1 and 5 keep noticeAgain so that specialAgain can replay it after the following
        // NEXT entry; any other source drops it.
        when(source){
            1, 5 -> {}
            else -> noticeAgain = null
        }
        // Exiting always hides the back preview and forgets the previous room, whatever the exit
        // type.
        effectView?.setBackPreviewVisible(false)
        preLiveRoomInfo = null
        source = 0
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.RoomPrevSuccessEvent -> {
                // Once the previous room has been reached, the preview is hidden and the info is
                // discarded, so navigation(prev = true) becomes a no-op.
                getEffectView()?.setBackPreviewVisible(false)
                preLiveRoomInfo = null
            }
            is LiveEvent.GiftPanelChangeEvent -> {
                effectParameter.setWidth(event.height)
                changeEffectRect()
            }
            is LiveEvent.RoomNextSuccessEvent -> source = event.source
            is LiveEvent.SwitchEffectEvent -> setEffectEnable(event.enable)
            is LiveEvent.AdventureTransStartEvent -> {//冒险之旅开始
                // Game tips are keyed by plain strings; each event only flips the visibility or
                // result of its own tip.
                getEffectView()?.setGameTipStatus("Adventure", true)
            }
            is LiveEvent.AdventureTransEndEvent -> {//冒险之旅结束
                getEffectView()?.setGameTipStatus("Adventure", false)
            }
            is LiveEvent.SharkToothResultEvent -> {//鲨鱼牙游戏结果
                getEffectView()?.setGameTipStatus("Shark", event.result)
            }
            is LiveEvent.SwitchNobleEntryMsg -> {
                setEnterEffectEnable(event.enable)
            }
            is LiveEvent.EffectRectChangeEvent -> {
                effectParameter.setVisible(event.effectRewardTop)
                effectParameter.setLeft(event.rewardEffectTopMargin)
                effectParameter.setTop(event.enterEffectTopMargin)
                changeEffectRect()
            }
            is LiveEvent.ChatTranslationYChangeEvent -> {
                effectParameter.setOffset(event.translationY)
                changeEffectRect()
            }
            is LiveEvent.ChangeGiftPlayerEvent -> effectView?.setSpecialEffectsTop(event.useTop)
            is LiveEvent.ReturnConfigEvent -> {
                // Restarts both countdowns. preLiveRoomInfo may be null here, and it is passed
                // through as it is.
                PreLiveRoomCountDownUtils.startDelayUploadValidLiveRoom()
                PreLiveRoomCountDownUtils.startDelayBackPreAnim(preLiveRoomInfo)
            }
            is LiveEvent.BackToPreViewDismissEvent -> {
                effectView?.setBackPreviewVisible(false)
                preLiveRoomInfo = null
            }
            is LiveEvent.BackToPreViewShrinkEvent -> effectView?.showBackPreview(true)
            is LiveEvent.GiftPanelEvent, is LiveEvent.MultiLinkChangeStyleEvent,
            is LiveEvent.BeginPlayFlySeatEvent, is LiveEvent.MultiLinkEndEvent -> {//礼物面板、连麦样式变化、飞座开始、连麦结束时停止连击特效
                // Each of these four events only stops the running combo effect. Queued specials
                // and notices are untouched.
                effectView?.stopCombo()
            }
            is LiveEvent.SwitchGiftEffectEvent -> {
                // Only a shield-on event stops running specials. Shield-off relies on
                // onSpecialComing reading GiftEffectSwitch again on later messages.
                if(event.shield){
                    effectView?.stopSpecialEffects()
                }
            }
        }
    }

    /**
     * In landscape the back preview is always hidden. Back in portrait it reappears only when
     * previous-room info exists and animState is 1 or 2.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        getEffectView()?.setVerticalLayout(isVertical)
        if (!isVertical) {
            effectView?.setBackPreviewVisible(false)
        } else {
            preLiveRoomInfo?. let {
                val state = PreLiveRoomCountDownUtils.animState
                if(state == 1 || state == 2){
                    effectView?.setBackPreviewVisible(true)
                }
            }
        }
    }

    /**
     *  ----------------------------------P: 礼物特效设置位置----------------------------------
     */
    private fun changeEffectRect(){
        // Enter and combo effects are positioned from the same parameter object, so any single
        // change moves both.
        getEffectView()?.apply {
            showEnterEffect(effectParameter)
            showComboEffect(effectParameter)
        }
    }

    /**
     *  ----------------------------------P: receiver message----------------------------------
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        // Kotlin's when takes the first matching branch, so a message is handled by exactly one
        // branch even if it matches several types.
        when (message) {
            is NobilityOpenMessage -> {
                // For the current user while liveInBackground is true the message goes to provide;
                // in every other case its notice is shown right away.
                if (LiveUserManager.getInstance().isCurrentUser(message.uid) && !liveInBackground) {
                    provide(message)
                } else {
                    noticeComing(message.buildNotice())
                }
            }
            is NobilityOpenChatMessage -> refreshAccountInfo(message.uid, message.nobleLevel)
            is NobilityExperienceMessage -> refreshAccountInfo(message.uid, message.nobleLevel)
            is NobilitySpecialMessage -> {
                // This return leaves onReceiveMsg entirely and logs the drop with an empty message
                // id.
                if(!enableEffect){
                    LiveGiftMonitor.logEffectFiltered("", "[enableEffect: $enableEffect]")
                    return
                }
                // Reported before the UI hop, whereas rocket and notice reports happen inside the
                // UI block.
                checkAnchorReceiverMsgReport(message.convertNobilitySpecialMessage())
                runOnUiThread {
                    if (message.uid.isCurrentUserId() && !liveInBackground) {
                        provide(message)
                    } else {
                        onSpecialComing(message.toNobleEffect())
                    }
                }
            }
            is RocketGiftMessage -> {
                // filterVoiceLive is evaluated again for the log text; it reads only repository
                // state, so both calls agree.
                if (!enableEffect || filterVoiceLive(message.topCategoryId)) {
                    LiveGiftMonitor.logEffectFiltered("", "[enableEffect: $enableEffect] [filterVoiceLive: ${filterVoiceLive(message.topCategoryId)}]")
                    return
                }
                runOnUiThread {
                    checkAnchorReceiverMsgReport(message.convertRocketGiftMessage())
                    getEffectView()?.showRocketGift(message)
                }
            }
            is SpringFestivalActMessage -> {
                // An empty target uid means the effect is for everyone; otherwise only the
                // addressed user sees it.
                if (message.toUid.isNullOrEmpty() || message.toUid.isCurrentUserId()) {
                    runOnUiThread {
                        onSpecialComing(message.toActivityEffect())
                    }
                }
            }

            is CRoomEnterMessage -> onMemberEnter(message)
            is CRoomExitMessage -> onMemberExit(message)
            is GiftRewardMessage -> {
                // One reward can produce both a combo (filtered separately in onRewardComing) and
                // either a sticker event or a special animation.
                checkAnchorReceiverMsgReport(message.convertGiftRewardMessage())
                onRewardComing(message)
                if(message.isSticker) postEvent(LiveEvent.StmStickerGift(message))
                else onSpecialComing(message.toRewardSpecialPlay())
            }
            is AbsCRoomNoticeMessage -> if(message.needNotice()) noticeComing(message.buildNotice())
            is CRoomNewUserRewardMessage -> {
                onSpecialComing(message.toCustomGiftEffect())
            }
            is CRoomGiftWallLightenSpecialMessage -> {
                // Messages for which filterSpecial returns true are dropped before any effect is
                // built.
                if(message.filterSpecial()) return
                onSpecialComing(message.toActivityEffect())
            }
        }
    }

    /**展示公告 */
    private fun noticeComing(notification: LiveRoomNotification) {
        // Also reached from checkMyselfNoble, so cached notices obey the same switch and
        // voice-room filter.
        if(!enableEffect || filterVoiceLive(notification.topCategoryId)){
            LiveGiftMonitor.logEffectFiltered(notification.msgId, "[enableEffect: $enableEffect] [filterVoiceLive: ${filterVoiceLive(notification.topCategoryId)}]")
            return
        }
        runOnUiThread {
            checkAnchorReceiverMsgReport(notification.convertLiveRoomNotification())
            getEffectView()?.showNotice(notification)
        }
    }

    //礼物特效回调
    private fun onRewardComing(rewardMessage: GiftRewardMessage){
        // Combo playback has its own filter and ignores the GiftEffectSwitch shield, unlike
        // onSpecialComing.
        if(filterRewardCombo(rewardMessage)){
            return
        }
        runOnUiThread {
            getEffectView()?.showGiftReward(rewardMessage)
        }
    }

    //礼物动画回调
    private fun onSpecialComing(specialInfo: EffectSpecialInfo?){
        // When no GiftEffectSwitch is available, shield counts as false and specials still play.
        val ges = acquire(GiftEffectSwitch::class.java)
        val shield = ges?.shield.booleanOrFalse()                  //是否屏蔽礼物动画
        if(!enableEffect || specialInfo == null
            || specialInfo.needFilter || shield){
            return
        }
        runOnUiThread {
            getEffectView()?.showSpecialEffect(specialInfo)
        }
    }

    //观众进房特效
    private fun onMemberEnter(enterMessage: CRoomEnterMessage){
        runOnUiThread {
            // The flag and orientation are read on the UI thread, so the values at play time
            // decide. Landscape never shows enter effects.
            if(enableEnterEffect && enterMessage.needAnimation() && isVertical){
                getEffectView()?.handleRoomEnter(enterMessage)
            }
        }
    }

    //观众退房特效
    private fun onMemberExit(msg: CRoomExitMessage) {
        runOnUiThread {
            getEffectView()?.handleRoomExit(msg)
        }
    }

    /**
     * 特效关闭，或未连麦且接收者不是主播时，不展示连击
     */
    private fun filterRewardCombo(rewardMessage: GiftRewardMessage): Boolean{
        if(!enableEffect){
            return true
        }
        val data = acquire(MultiLinkData::class.java)
        // For example, when not linking and the receiver is not the anchor, the result is !(false
        // || false) = true and the combo is filtered. While linking, every receiver passes.
        return !(data?.isLinking.booleanOrFalse() || LiveRepository.getInstance().isAnchorUid(rewardMessage.recUid))
    }

    /**语音房下分类不匹配时屏蔽 */
    private fun filterVoiceLive(topCategoryId: String?) : Boolean{
        return when {
            // Filtering applies only when the repository source is 10 or the Yuer app is running.
            // For example, a message category of 3 against a room category of 5 is dropped.
            LiveRepository.getInstance().source == 10 || CommonUtils.isYuerApp() -> {
                ConvertUtils.parseInt(topCategoryId) != LiveRepository.getInstance().topCategoryId
            }
            else -> false
        }
    }

    private fun setEffectEnable(enable: Boolean){
        enableEffect = enable
    }

    private fun setEnterEffectEnable(enable: Boolean){
        enableEnterEffect = enable
    }


    /**改变我的贵族信息 */
    private fun refreshAccountInfo(uid: String?, noblyLevel: Int?){
        // Only the current user's account is touched; other users' nobility messages change
        // nothing here.
        if (LiveUserManager.getInstance().isCurrentUser(uid)) {
            val accountInfo = ProviderServiceUtil.requireAccountInfoService().getAccountInfo()
            accountInfo?.noble?. apply {
                // The account's noble object is edited in place, then listeners are told to
                // refresh.
                status = 1//开通
                level = noblyLevel.intOrZero()
            }
            ProviderServiceUtil.requireAccountInfoService().notifyAccountInfoChanged(2)
        }
    }

    /**
     *  ----------------------------------P: 展示个人专属贵族入场特效----------------------------------
     */
    override fun onResume() {
        liveInBackground = true
        // Runs after the flag is set, so cached messages for the current user are now played
        // through the normal paths.
        checkMyselfNoble()
    }


    /**
     * 展示缓存的本人贵族特效和开通公告，并删除缓存
     */
    private fun checkMyselfNoble() {
        // Each cached message is removed only when it belongs to the current user; another user's
        // cached message stays stored.
        acquire(NobilitySpecialMessage::class.java)?. let {
            if (it.uid.isCurrentUserId()) {
                onSpecialComing(it.toNobleEffect())
                remove(NobilitySpecialMessage::class.java)
            }
        }
        acquire(NobilityOpenMessage::class.java)?. let {
            if(it.uid.isCurrentUserId()){
                noticeComing(it.buildNotice())
                remove(NobilityOpenMessage::class.java)
            }
        }
    }

    /**
     * 返回上一个直播间，或跳转到公告对应的直播间
     */
    private fun navigation(prev: Boolean, notice: LiveRoomNotification?){
        // With no previous-room info the click is ignored and no event is posted.
        if(prev){
            preLiveRoomInfo?. let {
                postEvent(LiveEvent.RoomPrevEvent(it.liveRoomId.toString(), it.anchorAvatar, it.scheme))
            } ?: return
        } else{
            // The notice is kept before routing so that, if the next room is entered with source 1
            // or 5, specialAgain can replay it there.
            noticeAgain = notice
            // Forces portrait before routing to the notice's scheme.
            checkOrientation()
            RouterUtils.navigate(notice?.scheme)
        }
    }

    /**进入下一个直播间时重放公告 */
    private fun wordMessagePlayAgain(type: WhereType){
        when(type){
            WhereType.NEXT -> specialAgain()
            else -> {}
        }
    }

    /**根据公告重新生成消息并加入本地消息 */
    private fun specialAgain(){
        // Only world gift and noble notices are replayed. noticeAgain is cleared only once a
        // message has been added, so a null toMessage keeps it.
        noticeAgain?. apply {
            when(this.type){
                NoticeType.WorldGiftNotice, NoticeType.WorldStageGiftNotice -> {
                    this.toMessage()?. run {
                        IMSdk.getInstance().addLocalMessage(this)
                        noticeAgain = null
                    }
                }
                NoticeType.NobleNotice -> {
                    // The labels separate the new message (apply2) from the stored notice (apply).
                    // Null md5 and mp4 entries become empty strings so both lists keep one entry
                    // per source.
                    NobilitySpecialMessage().apply apply2@{
                        this@apply2.localTime = this@apply.localTime
                        this@apply2.nobleLevel = this@apply.nobleLevel
                        this@apply2.md5List = this@apply.specialSources.map { it.md5.stringOrEmpty() }.toMutableList()
                        this@apply2.mp4List = this@apply.specialSources.map { it.mp4Url.stringOrEmpty() }.toMutableList()
                        this@apply2.uid = this@apply.uid
                        IMSdk.getInstance().addLocalMessage(this@apply2)
                        noticeAgain = null
                    }
                }else -> {}
            }
        }

    }

    /**横屏时切换回竖屏 */
    private fun checkOrientation(){
        // A portrait orientation change is requested through the bus only when the screen is
        // currently landscape.
        if(!isVertical){
            postEvent(LiveEvent.OrientationChangeEvent(Configuration.ORIENTATION_PORTRAIT))
        }
    }

    /**上报主播收到的消息 */
    private fun checkAnchorReceiverMsgReport(reportEvent: ReportEvent?){
        // A null report event, which some converters may return, is skipped.
        reportEvent?. apply {
            LiveGiftMonitor.reportAnchorReceived(this)
        }
    }

    /**
     * 根据倒计时状态恢复返回预览
     */
    private fun judgeBackPreViewState(){
        // Restores the preview from the countdown utility's stored info. State 1 sets only the
        // avatar, state 2 also shows the shrunk preview, and any other state hides it.
        PreLiveRoomCountDownUtils.preLiveRoomInfo?. apply {
            preLiveRoomInfo = this
            when(PreLiveRoomCountDownUtils.animState){
                1 -> getEffectView()?.setBackPreviewAvatar(this.anchorAvatar)
                2 -> {
                    getEffectView()?.setBackPreviewAvatar(this.anchorAvatar)
                    getEffectView()?.showBackPreview(false)
                }
                else -> getEffectView()?.setBackPreviewVisible(false)
            }
        }
    }

}
