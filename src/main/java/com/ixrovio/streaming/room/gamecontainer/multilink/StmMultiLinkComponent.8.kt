package com.ixrovio.streaming.room.gamecontainer.multilink

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkAvatarFrameChangeP2PMsg
import com.ixrovio.baselive.im.msg.LinkMultiNoticeP2PMessage
import com.ixrovio.baselive.im.msg.LinkMultiOnSeatActorMessage
import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg
import com.ixrovio.baselive.im.msg.MultiLinkEndMsg
import com.ixrovio.baselive.im.msg.MultiLinkRewardChangeMsg
import com.ixrovio.baselive.im.msg.MultiLinkSyncStateMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LinkNoticeView
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.link.pushjob.StmAbsPushService
import com.ixrovio.streaming.room.gamecontainer.link.pushjob.StmPushServiceType
import com.ixrovio.streaming.room.gamecontainer.multilink.view.StmMultiLinkView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.plugin.entity.SubCloudRoomData

/**
 * Drives the multi-link seat view from room events and messages: rewards, follow state, notices,
 * avatar frames and seat positions.
 */
class StmMultiLinkComponent : StmComponent() {

    private var multiLinkView: StmMultiLinkView? = null

    private val subCloudFrames = mutableListOf<SubCloudRoomData>()

    private var viewLinkNotice: LinkNoticeView? = null

    private var pushService: StmAbsPushService? = null

    private var beInvitePanel: StmMultiLinkBeInvitePanel? = null

    private var waitExitSubCloudRoomArray = mutableListOf<String>()

    /**
     * Null means no top-scoring seat has been recorded yet.
     */
    private var lastTopOneSeatNo: Int? = null


    //处理关注状态变化
    private fun updateFollowState(result: LiveEvent.FollowResultEvent) {
        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 2325, 23).isSupported) {
            return
        }
        AppMethodBeat.i(94039)

        val seatInfo = seatList?.find { result?.uid == it?.uid }
        if (seatInfo != null) {
            multiLinkView?.updateFollowState(seatInfo.seatNumber.intOrZero(), result.status)

            // The toast shows only for a successful follow of a user who is on a seat.
            if (result.status) {
                LuxToast.showText("关注成功")
            }

        }

        AppMethodBeat.o(94039)
    }

    private fun updateNoticeView(noticeStr: String?, withAnim: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf(noticeStr, withAnim), this, false, 2325, 15).isSupported) {
            return
        }
        AppMethodBeat.i(94028)

        // Both null and empty text hide the notice rather than showing a blank one.
        if (noticeStr.isNullOrEmpty()) {
            linkNoticeView?.hideNotice()
        } else {
            linkNoticeView?.showNotice(noticeStr, withAnim)
        }

        AppMethodBeat.o(94028)
    }

    private fun updateRewardValue(message: MultiLinkRewardChangeMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 26).isSupported) {
            return
        }
        AppMethodBeat.i(94044)

        message.mUserScoreInfoList?.forEach { rewardInfo ->
            seatList?.find {
                it.uid == rewardInfo.uid
            }?.let {
                // The score is stored on the seat even when gift scores are hidden, so
                // updateRewardValueForLocal can redraw it later. A seat with no number is drawn as
                // seat 1.
                val seatNo = it.seatNumber ?: 1
                it.score = rewardInfo.score.intOrZero()

                if (!LiveMultiLinkGameData.getInstance().isGiftScoreHidden()) {
                    it.score?.let { reward ->
                        getMultiLinkView()?.showReward(seatNo, reward)
                    }
                }
            }
        }

        AppMethodBeat.o(94044)
    }

    private fun updateRewardValueForLocal() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 10).isSupported) {
            return
        }
        AppMethodBeat.i(94019)

        seatList?.forEach { seatInfo ->
            // empty seats have no reward to show
            if (seatInfo.uid.isNullOrBlank()) {
                return@forEach
            }
            // Seats without a number are skipped. A null score is drawn as 1.
            seatInfo.seatNumber?.let { seatNo ->
                getMultiLinkView()?.showReward(seatNo, seatInfo.score ?: 1)
            }
        }

        AppMethodBeat.o(94019)
    }

    private fun updateSeat(seatInfo: LinkMultiSeatModel) {
        if (PatchDispatcher.dispatch(arrayOf(seatInfo), this, false, 2325, 31).isSupported) {
            return
        }
        AppMethodBeat.i(94052)

        // Top-one checks are skipped entirely while gift scores are hidden. State 2 checks whether
        // the newcomer changes the top seat, and state 3 re-evaluates the top one.
        if (!LiveMultiLinkGameData.getInstance().isGiftScoreHidden()) {
            if (seatInfo.state == 2) {
                checkGiftValueTopChange(seatInfo)
            } else if (seatInfo.state == 3) {
                checkShowGiftValueTopOne()
            }
        }
        getMultiLinkView()?.updateSeat(seatInfo)
        // state 2: someone has just taken the seat
        if (seatInfo.state == 2) {
            postEvent(LiveEvent.MultiLinkSeatDownEvent(seatInfo.seatNumber))
        }

        AppMethodBeat.o(94052)
    }

    private fun updateSeatPositionInfo(actorSeatNumber: Int) {
        if (PatchDispatcher.dispatch(arrayOf(actorSeatNumber), this, false, 2325, 18).isSupported) {
            return
        }
        AppMethodBeat.i(94032)

        // Seat numbers here are 1-based and the streaming delegate is given 0-based positions. For
        // example, seat 3 with the actor on seat 1 is sent as (2, 0).
        seatList?.forEach { seatInfo ->
            SonaSingleton.getStreamingDelegate()?.updateSeatPosition(
                seatInfo.uid.stringOrEmpty(),
                seatInfo.seatNumber.intOrZero() - 1,
                actorSeatNumber - 1
            )
        }

        AppMethodBeat.o(94032)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 56).isSupported) {
            return
        }
        AppMethodBeat.i(94093)

        super.onDestroy()
        subCloudFrames.clear()
        waitExitSubCloudRoomArray.clear()
        syncStateJob.cancelAll()
        // Jobs, the push job, the invite queue and the link request are stopped before view
        // references are dropped.
        pushService?.stopPushJob()
        releaseInviteQueue()
        linkRequest.release()


        multiLinkView = null
        // The notice is hidden through updateNoticeView before viewLinkNotice is set to null.
        updateNoticeView(null)
        viewLinkNotice = null
        beInvitePanel = null
        seatStateFilterMap.clear()

        AppMethodBeat.o(94093)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 2325, 7).isSupported) {
            return
        }
        AppMethodBeat.i(94013)

        when (event) {
            is LiveEvent.DoricEvent -> {
                handleDoricEvent(event)
            }
            is LiveEvent.CommonVoiceData -> {
                // 处理多人连麦的说话状态
                if (acquire(MultiLinkData::class.java)?.multiLinkId.isNullOrEmpty()) {
                    // Every early return inside this method must call AppMethodBeat.o first, so
                    // each AppMethodBeat.i(94013) stays paired with exactly one o call.
                    AppMethodBeat.o(94013)
                    return
                }
                checkPlayVoiceRipple(event)
            }
            is LiveEvent.ClearInviteQueueEvent -> releaseInviteQueue()
            is LiveEvent.FollowResultEvent -> {
                // Follow results are ignored outside a multi-link. Otherwise only a seated user's
                // result updates the view.
                if (acquire(MultiLinkData::class.java)?.multiLinkId.isNullOrEmpty()) {
                    AppMethodBeat.o(94013)
                    return
                }
                updateFollowState(event)
            }
            is LiveEvent.MultiLinkClearRewardScore -> clearRewardScore()
            is LiveEvent.StmAVsStatusUpdateEvent -> {
                if (!isMultiLinking()) {
                    AppMethodBeat.o(94013)
                    return
                }

                // Only action 0 reaches mineMicStateChange, and only while a multi-link is active.
                if (event.action != 0) {
                    AppMethodBeat.o(94013)
                    return
                }
                mineMicStateChange(event.result)
            }
            is LiveEvent.OpenMultiLinkApplyPanel -> showBottomControlDialog()
            is LiveEvent.CloseCameraEvent -> switchOpenCamera(isOpenCamera = false)
            is LiveEvent.StmSendMultiLinkGameSEIEvent -> {
                multiLinkSEIDispatcher.pushMultiLinkState()
            }
            is LiveEvent.MultiPKSwitchEvent -> {
                // Clearing the remembered top seat makes the next top-one comparison start fresh
                // after a PK switch. When PK turns off, gift scores are shown again.
                lastTopOneSeatNo = null
                if (!event.status) {
                    showGiftScore()
                }
            }
        }

        AppMethodBeat.o(94013)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 11).isSupported) {
            return
        }
        AppMethodBeat.i(94021)

        when (message) {
            is MultiLinkBeInviteMsg -> runOnUiThread {
                receiveInviteMsg(message)
            }
            is MultiLinkSyncStateMsg -> runOnUiThread {
                receiveSeatStateChange(message)
            }
            is MultiLinkEndMsg -> runOnUiThread {
                receiveMultiLinkEnd(message)
            }
            is MultiLinkRewardChangeMsg -> runOnUiThread {
                receiveRewardChange(message)
            }
            is LinkMultiOnSeatActorMessage -> runOnUiThread {
                receiveSeatStyleChange(message)
            }
            is LinkMultiNoticeP2PMessage -> runOnUiThread {
                updateNoticeView(message.noticeContent, true)
            }
            is LinkAvatarFrameChangeP2PMsg -> runOnUiThread {
                seatList?.find { message.uid == it.uid }?.let { seatInfo ->
                    multiLinkView?.setAvatarFrame(seatInfo.seatNumber.intOrZero(), message.avatarFrame)
                }
            }
        }

        AppMethodBeat.o(94021)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 2325, 6).isSupported) {
            return
        }
        AppMethodBeat.i(94011)

        // The push service is created only on INIT and is not replaced on later refreshes. Audio
        // links get MULTI_LINK and anything else gets MULTI_LINK_VIDEO.
        if (type == RefreshType.INIT) {
            val pushServiceType = if (isAudioLinkType()) {
                StmPushServiceType.MULTI_LINK
            } else {
                StmPushServiceType.MULTI_LINK_VIDEO
            }
            pushService = StmAbsPushService.create(pushServiceType)
        }

        AppMethodBeat.o(94011)
    }


    companion object
}
