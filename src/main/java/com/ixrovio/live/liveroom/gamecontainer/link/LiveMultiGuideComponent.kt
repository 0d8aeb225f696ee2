/*
 * Guides a viewer in a multi-person link room toward taking a seat by showing a full-width bottom
 * dialog. A MultiGuideEvent sets the thresholds and schedules a check after watchDuration seconds,
 * and MultiGuidePayNumEvent adds up paid amounts and schedules the same check once the total
 * reaches rewardDiamond. The check, doFirstCanMultiGuideJudge, posts CanMultiGuideSecondEvent at
 * once when LinkMultiModel reports an empty seat; otherwise it sets canPushWaitEmpty, so that a
 * later seat-change message posts it instead. Handling that event fetches GuideInfo and, when
 * needGuide is true, builds the dialog, whose apply intent asks for microphone permission and
 * requests the seat. The canShow flag gates every scheduled check, a link-end event or an active
 * apply clears it, and onRoomExit resets all counters.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkMultiEndMessage
import com.ixrovio.baselive.im.msg.LinkMultiSeatChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.doric.util.showAllowingStateLoss
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.GuideInfo
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.data.bean.MultiGuideInfo
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkAudienceLinkPanel
import com.ixrovio.live.liveroom.common.data.bean.PendantList
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.pxToDp
import com.velvatra.lux.utils.toJson
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Field state lives for the component's lifetime across many events and goes back to its initial
 * values in onRoomExit.
 */
class LiveMultiGuideComponent : LiveComponent() {

    /**
     * The dialog built by the latest pushUp; it is set to null only by closeMultiLinkGuidePanel,
     * and only when it was showing.
     */
    private var multiGuideDialog: XxqCustomDoricDialog? = null

    /**
     * Holds only the watch-duration timer, so a new MultiGuideEvent can cancel it; timers started
     * by pay events are not kept here.
     */
    private var delayTime: Disposable? = null

    // 是否还能打赏引导打开连麦
    private var canShow: Boolean = true

    /**
     * Threshold that hasPayNum must reach; while it is 0 (its initial or reset value), the first
     * pay event already meets it.
     */
    private var rewardDiamond = 0
    /**
     * Delay in seconds from a MultiGuideEvent to the first guide check.
     */
    private var watchDuration = 0
    /**
     * Delay in seconds from reaching the pay threshold to the guide check.
     */
    private var afterRewardDuration = 0

    /**
     * Set when a check found no empty seat; it stays true until room exit, so each later
     * qualifying seat change posts the second event again.
     */
    private var canPushWaitEmpty: Boolean = false

    /**
     * Seat taken from LinkMultiModel at the first check and later passed to doUpMic; intOrZero
     * turns a null here into 0.
     */
    private var firstEmptySeatNumber: Int? = null

    /**
     * Running sum of MultiGuidePayNumEvent amounts, cleared only on room exit.
     */
    private var hasPayNum = 0

    /**
     * 关闭连麦引导弹窗
     */
    private fun closeMultiLinkGuidePanel() {
        // When the dispatcher reports the call as supported, the && short-circuits into return and
        // skips the body; each method here opens with this guard, and buildLayoutConfig returns
        // the dispatcher's result instead.
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5493, 7).isSupported && return
        // AppMethodBeat.i and o bracket the body with the same id; a guard return skips both.
        AppMethodBeat.i(89072)
        // booleanOrFalse makes a missing dialog read as not showing, so a dialog that was created
        // but never shown keeps its reference until pushUp replaces it.
        if (multiGuideDialog?.dialog?.isShowing.booleanOrFalse) {
            multiGuideDialog?.dismiss()
            multiGuideDialog = null
        }
        AppMethodBeat.o(89072)
    }

    /**
     *  多人连麦 游戏引导是不是应该打开即将上麦引导
     */
    private fun doFirstCanMultiGuideJudge(isFirst: Boolean) {
        PatchDispatcher.dispatch(arrayOf<Any?>(isFirst), this, false, 5493, 8).isSupported && return
        AppMethodBeat.i(89077)
        LogUtil.i("[MultiGuide][1-Model][数据]: ${acquire(LinkMultiModel::class.java)}")
        LogUtil.i("[MultiGuide][2-Model][数据]:  isFirst=${isFirst} ")
        // True comes from the timer callbacks, false from seat-change messages.
        if (isFirst) {
            // Stored for the apply intent; null means no free seat right now.
            firstEmptySeatNumber = acquire(LinkMultiModel::class.java)?.firstEmptySeat
            if (firstEmptySeatNumber != null) {
                // 上第一个空麦位  按照第一次上麦的逻辑进行
                postEvent(LiveEvent.CanMultiGuideSecondEvent(true))
            } else {
                // 有空麦位就推出弹窗  要监听有空麦位的时候推出弹窗
                canPushWaitEmpty = true
            }
        } else {
            // 第二次   有空麦的时候上麦
            if (canPushWaitEmpty) {
                // Fires only when an earlier first check found no free seat and set the wait flag.
                postEvent(LiveEvent.CanMultiGuideSecondEvent(true))
            }
        }
        AppMethodBeat.o(89077)
    }

    /**
     *  是否拉取数据推出弹窗
     */
    private fun multiGuidePushUp(canPush: Boolean = false, pendantList: Any? = null) {
        PatchDispatcher.dispatch(arrayOf<Any?>(canPush, pendantList), this, false, 5493, 2).isSupported && return
        AppMethodBeat.i(89054)
        // When canPush is false nothing is shown; callers pass false when needGuide is false or
        // the request fails.
        if (canPush) {
            if (pendantList != null) {
                // A non-null list becomes the dialog's gift list, and otherwise pushUp uses its
                // empty default.
                pushUp(pendantList as MutableList<PendantList>)
            } else {
                pushUp()
            }
        }
        AppMethodBeat.o(89054)
    }

    /**
     *  弹窗数据处理 弹窗生成
     */
    private fun pushUp(pendantList: MutableList<PendantList> = mutableListOf()) {
        PatchDispatcher.dispatch(arrayOf<Any?>(pendantList), this, false, 5493, 5).isSupported && return
        AppMethodBeat.i(89067)
        val model = MultiGuideInfo()
        val list = mutableListOf<String>()
        // needNum counts seats that have an avatar and identity 1, while list keeps only the first
        // three avatars: five such seats give three avatars and more = true, and exactly three
        // give more = false.
        var needNum = 0
        val listModel = acquire(LinkMultiModel::class.java)?.multiLinkSeatModels
        LogUtil.i("[MultiGuide][上麦引导]${acquire(LinkMultiModel::class.java)}")
        listModel?.forEach {
            if (it.avatar != null) {
                if (it.identity == 1) {
                    if (needNum < 3) {
                        list.add(it.avatar.stringOrEmpty())
                    }
                    needNum++
                }
            }
        }
        model.more = needNum > 3
        model.avatarList = list
        model.giftList = pendantList
        // The current user is shown as the right-hand avatar.
        model.rightAvatar = XYZUserInfoService.instance.userInfo
        // Only the four- and nine-seat types set roomType; any other value leaves MultiGuideInfo's
        // default.
        LogUtil.i("[MultiGuide][房间类型]${acquire(LinkMultiModel::class.java)?.multiLinkType}")
        // 1: 四人 2: 九人
        when (acquire(LinkMultiModel::class.java)?.multiLinkType) {
            "MULTI_LINK_FOUR" -> {
                model.roomType = 1
            }
            "MULTI_LINK_NINE" -> {
                model.roomType = 2
            }
        }
        LogUtil.i("[MultiGuide][房间|类型]${model.roomType}")
        // Dismisses a still-showing previous dialog before the reference is overwritten.
        closeMultiLinkGuidePanel()
        // The model goes to the Doric panel as a JSON string, together with the full-screen bottom
        // layout.
        multiGuideDialog = XxqCustomDoricDialog.newInstance(
            "MultiLinkGuide_MultiLinkGuidePanel",
            true,
            JsonUtil.toJsonString(model),
            buildLayoutConfig()
        )

        // Apply closes the guide first, then requests the seat chosen at the first check.
        multiGuideDialog?.registerIntent("doMultiplayerApplyEvent") {
            LogUtil.i("[MultiGuide][DoricEvent][执行上麦逻辑]")
            closeMultiLinkGuidePanel()
            doUpMic(firstEmptySeatNumber.intOrZero())
        }
        // This dismisses the dialog but keeps the reference; a later close or pushUp cleans it up.
        multiGuideDialog?.registerIntent("closeMultiLinkGuidePanel") {
            LogUtil.i("[MultiGuide][DoricEvent][执行关闭上麦引导]")
            multiGuideDialog?.dismiss()
        }

        // Without a fragment manager the dialog is created but not shown.
        currentFragmentManager?.let { manager ->
            multiGuideDialog?.let {
                // The timestamp gives every show a distinct fragment tag.
                val tag = "MultiLinkGuide_MultiLinkGuidePanel" + System.currentTimeMillis()
                it.showAllowingStateLoss(manager, tag)
            }
        }
        AppMethodBeat.o(89067)
    }

    /**
     *  上麦
     */
    private fun doUpMic(seatNo: Int) {
        PatchDispatcher.dispatch(arrayOf<Any?>(seatNo), this, false, 5493, 4).isSupported && return
        AppMethodBeat.i(89063)
        // Permission requests need an activity; with no top activity, nothing happens.
        val activity = AppLifecycleManager.getInstance().topActivity
        if (activity != null) {
            // Adding the disposables to the composite ties the permission request and the API call
            // to the component's lifetime.
            addToComposite(
                YppPermission.instance.requestRecordAudio(activity, "xxqNormal") { granted ->
                    if (granted) {
                        val model = acquire(LinkMultiModel::class.java)
                        // The seat request uses the model's multiLinkId (empty if there is no
                        // model), the current room id, and the seat number as a string.
                        addToComposite(
                            LiveApi.takeMultiLinkSeat(
                                model?.multiLinkId.stringOrEmpty(),
                                LiveRepository.instance.liveRoomId,
                                seatNo.toString()
                            ).subscribeWith(object : XxqResultSubscriber<Any?>(null, true) {
                                override fun onSuccesses(model: Any?) {
                                    PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 5485, 0).isSupported && return
                                    AppMethodBeat.i(88928)
                                    // A null result posts no event and shows no toast.
                                    if (model != null) {
                                        postEvent(LiveEvent.DoricEvent("DoricEvent_MultiLinkAudienceApply"))
                                        // The toast wording depends on whether a link game is in
                                        // progress.
                                        when (LiveMultiLinkGameData.instance.isGamePlaying()) {
                                            true -> {
                                                LuxToast.show("已申请，房主需玩法结束后才能通过申请")
                                            }
                                            false -> {
                                                LuxToast.show("已向房主发出连麦申请")
                                            }
                                        }
                                    }
                                    AppMethodBeat.o(88928)
                                }
                            })
                        )
                    } else {
                        // When permission is denied, no seat request is sent.
                        LuxToast.show("请授权访问麦克风，以便继续连麦")
                    }
                }
            )
        }
        AppMethodBeat.o(89063)
    }

    private fun buildLayoutConfig(): DialogLayoutConfig {
        // When the dispatcher handles the call, its result is returned as the layout config.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5493, 6)
        if (result.isSupported) {
            return result.result as DialogLayoutConfig
        }
        AppMethodBeat.i(89070)
        return DialogLayoutConfig().apply {
            // Screen height and width are converted from px to dp, so the panel covers the whole
            // screen; it is bottom-anchored and non-modal.
            contentHeight = pxToDp(LuxScreenUtil.getScreenHeight()).toFloat()
            modals = false
            contentWidth = pxToDp(LuxScreenUtil.getScreenWidth()).toFloat()
            animEnterType = 2
            animOutType = 3
            bottom = true
            needLoadStyle = true
        }.also { AppMethodBeat.o(89070) }
    }

    /**
     *  更新个人信息
     */
    private fun updateLocalRoomUserInfo(pendantList: List<PendantList>?) {
        PatchDispatcher.dispatch(arrayOf<Any?>(pendantList), this, false, 5493, 3).isSupported && return
        AppMethodBeat.i(89059)
        // Bubble and avatar-frame pendants update the cached room user info, and the update event
        // is posted once per pendant, even for other types or when no cached info exists.
        pendantList?.forEach { it ->
            if (it.pendantType == "LIVEROOM_BUBBLES") {
                LocalRoomUserInfoManager.getCachedUserInfo()?.chatBubbles = it.pendantIcon
            } else if (it.pendantType == "UNIVERSE_AVATAR_FRAME") {
                LocalRoomUserInfoManager.getCachedUserInfo()?.avatarFrame = it.pendantIcon
            }
            postEvent(LiveEvent.UpDateLocalRoomUserInfoEvent)
        }
        AppMethodBeat.o(89059)

    }

    override fun onReceiveEvent(event: LiveEvent) {
        PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 5493, 1).isSupported && return
        AppMethodBeat.i(89053)
        // The base class handles the event before the guide logic does.
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.MultiGuideEvent -> {
                LogUtil.i("[MultiGuide][MultiGuideEvent][进房引导判断] EventData : ${event.toJson()}")
                rewardDiamond = event.rewardDiamond
                watchDuration = event.watchDuration
                afterRewardDuration = event.afterRewardDuration
                // Cancels any pending watch timer, so repeated MultiGuideEvents reschedule the
                // check instead of stacking.
                delayTime?.dispose()
                delayTime =
                    addToComposite(runAfterDelay(watchDuration.toLong(), TimeUnit.SECONDS) {
                        if (!canShow) return@runAfterDelay
                        doFirstCanMultiGuideJudge(true)
                    })
            }
            is LiveEvent.CanMultiGuideSecondEvent -> {
                LogUtil.i("[MultiGuide][GuideSecondEvent][第2次引导判断] EventData : ${event.toJson()}")
                // canShow is checked again here, because it can change between posting the event
                // and handling it.
                if (event.canMulti && canShow) {
                    addToComposite(
                        LiveApi.getMultiLinkGuide(
                            acquire(LinkMultiModel::class.java)?.multiLinkId.stringOrEmpty()
                        ).subscribeWith(
                            object : XxqResultSubscriber<GuideInfo>() {
                                override fun onSuccesses(model: GuideInfo?) {
                                    PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 5488, 0).isSupported && return
                                    AppMethodBeat.i(88974)
                                    // A null GuideInfo shows nothing.
                                    model?.let {
                                        if (it.needGuide == true) {
                                            // Pendants are both shown as gifts and written into
                                            // the cached user info.
                                            if (!it.pendantList.isNullOrEmpty()) {
                                                multiGuidePushUp(true, model.pendantList)
                                                // 更新本地个人用户信息
                                                updateLocalRoomUserInfo(model.pendantList)
                                            } else {
                                                multiGuidePushUp(true)
                                            }
                                        } else {
                                            multiGuidePushUp(false)
                                        }
                                    }
                                    AppMethodBeat.o(88974)
                                }

                                override fun onError(e: Throwable) {
                                    PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 5488, 1).isSupported && return
                                    AppMethodBeat.i(88990)
                                    // A failed guide request shows nothing.
                                    multiGuidePushUp(false)
                                    AppMethodBeat.o(88990)
                                }
                            })
                    )
                }
            }
            is LiveEvent.MultiLinkEndEvent -> {
                LogUtil.i("[MultiGuide][退出多人连麦][关闭引导半屏]")
                // Blocks pending timers and later second events until an apply is cancelled or the
                // room is exited.
                canShow = false
                closeMultiLinkGuidePanel()
            }
            is LiveEvent.MultiGuidePayNumEvent -> {
                LogUtil.i("[MultiGuide][打赏钻石数累计事件] EventData : ${event.toJson()}")
                // With rewardDiamond 100, payments of 40 then 70 give 110 and schedule a check;
                // any further payment schedules another one, since the sum stays at or above the
                // threshold.
                hasPayNum += event.num
                if (hasPayNum >= rewardDiamond) {
                    addToComposite(
                        runAfterDelay(afterRewardDuration.toLong(), TimeUnit.SECONDS) {
                            if (!canShow) return@runAfterDelay
                            doFirstCanMultiGuideJudge(true)
                        })
                }

            }
            is LiveEvent.DoricEvent -> {
                LogUtil.i("[MultiGuide][DoricEvent] EventData : ${event.toJson()}")
                when (event.key) {
                    "DoricEvent_UpdateMultiLinkAudienceLinkPanel" -> {
                        LogUtil.i("[MultiGuide][UpdateMultiLinkAudienceLinkPanel]")
                        // 申请上麦中 禁止推出引导
                        val data = JsonUtil.fromJsonClass(
                            event.data,
                            MultiLinkAudienceLinkPanel::class.java
                        )
                        data?.let {
                            // An active apply suppresses the guide, and cancelling it turns
                            // canShow back on, even after a MultiLinkEndEvent had cleared it.
                            if (it.isApply) {
                                LogUtil.i("[MultiGuide][申请上麦中]")
                                canShow = false
                            } else {
                                LogUtil.i("[MultiGuide][取消申请上麦]")
                                canShow = true
                            }
                        }
                    }
                }
            }
            is LiveEvent.LiveMultiLinkApplyUpMic -> {
                // The seat number comes from the event, not from firstEmptySeatNumber.
                doUpMic(event.seatNo)
            }
            else -> {
            }
        }
        AppMethodBeat.o(89053)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 5493, 9).isSupported && return
        AppMethodBeat.i(89083)
        // Message handling runs on the UI thread, so the tracing exit call below may run before
        // this block.
        runOnUiThread {
            when (message) {
                is LinkMultiSeatChangeMessage -> {
                    LogUtil.i("[MultiGuide][麦位变化]")
                    // A seat whose liveRoomId is null or empty counts as free, and it triggers the
                    // check only when it also has a seatNumber.
                    val seat = message.seatChangeList?.find { it.liveRoomId.isNullOrEmpty() }
                    seat?.seatNumber?.let {
                        doFirstCanMultiGuideJudge(false)
                    }

                }
                is LinkMultiEndMessage -> {
                    LogUtil.i("[MultiGuide][MultiLinkProcess] LinkMultiEndMessage:${message.toJson()}")
                    // Unlike MultiLinkEndEvent, this message closes the dialog but leaves canShow
                    // as it is.
                    closeMultiLinkGuidePanel()
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(89083)
    }

    override fun onRoomExit(type: WhereType) {
        PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5493, 0).isSupported && return
        AppMethodBeat.i(89047)
        super.onRoomExit(type)
        // Resets the thresholds, the paid total and the flags, so the next room starts the guide
        // flow from scratch.
        rewardDiamond = 0
        hasPayNum = 0
        afterRewardDuration = 0
        watchDuration = 0
        canPushWaitEmpty = false
        canShow = true
        closeMultiLinkGuidePanel()
        AppMethodBeat.o(89047)
    }
}
