package com.ixrovio.streaming.room.gamecontainer.multilink

import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.LinkMultiOnSeatActorMessage
import com.ixrovio.baselive.im.msg.LinkMultiSeatInfo
import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg
import com.ixrovio.baselive.im.msg.MultiLinkEndMsg
import com.ixrovio.baselive.im.msg.MultiLinkRewardChangeMsg
import com.ixrovio.baselive.im.msg.MultiLinkSyncStateMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertActorsToTagItems
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiShowType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.multilink.view.StmMultiLinkView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.toLogString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.util.log.LogUtil

class StmMultiLinkComponent : StmComponent() {

    private var beInvitePanel: StmMultiLinkBeInvitePanel? = null

    private var multiLinkView: StmMultiLinkView? = null

    private var rewardMsgLastTimeStamp = 0L

    private lateinit var waitExitSubCloudRoomArray: MutableList<String>

    private fun onReceiveCustomRTCMsg(cmdID: Int, message: ByteArray) {
        if (PatchDispatcher.dispatch(arrayOf(cmdID, message), this, false, 2325, 80).isSupported) {
            return
        }
        AppMethodBeat.i(94138);
        if (cmdID == 0x02) {
            // Kotlin's String(ByteArray) decodes the payload as UTF-8.
            val json = JSON.parseObject(String(message))
            val uid = json.getString("uid")
            val state = json.getIntValue("state")
            // An unknown uid ends the call early, closing the trace with the same id so i/o stay
            // paired.
            val seat = getSeatList()?.firstOrNull { it.uid == uid } ?: kotlin.run { AppMethodBeat.o(94138); return }
            // State 0 maps to linkMode 1, and any other value, including a missing "state" (read
            // as 0 by getIntValue only when absent), maps to 0. So state 0 gives 1 and state 2
            // gives 0.
            val linkMode = if (state == 0) 1 else 0
            // A null linkMode counts as a change, so the first message for a seat always reaches
            // the view.
            if (seat.linkMode == null || seat.linkMode != linkMode) {
                LogUtil.i("[MultiLink] linkMode变化:$linkMode")
                seat.linkMode = linkMode
                val multiLinkView = getMultiLinkView()
                multiLinkView?.setLinkMode(seat.seatNumber.intOrZero(), linkMode)
            }

            // SEI is pushed on every 0x02 message, even when linkMode did not change.
            val seiDispatcher = getMultiLinkSEIDispatcher()
            seiDispatcher.pushMultiLinkState()
        } else if (cmdID == 0x04) {
            val json = JSON.parseObject(String(message))
            val uid = json.getString("uid")
            // A missing "shut" is stored as 0.
            val shut = json.getIntValue("shut")
            val seat = getSeatList()?.firstOrNull { it.uid == uid } ?: kotlin.run { AppMethodBeat.o(94138); return }
            seat.shut = shut
            val multiLinkView = getMultiLinkView()
            multiLinkView?.updateMicState(seat)

            val seiDispatcher = getMultiLinkSEIDispatcher()
            seiDispatcher.pushMultiLinkState()
        } else if (cmdID == 0x05) {
            postEvent(LiveEvent.MultiLinkSpyVoteRtcEvent)
        }
        AppMethodBeat.o(94138);
    }

    private fun onRenderSubCloudRemoteView(view: Any?, uid: String?) {
        if (PatchDispatcher.dispatch(arrayOf(view, uid), this, false, 2325, 79).isSupported) {
            return
        }
        AppMethodBeat.i(94137);
        val seat = getSeatList()?.firstOrNull { uid == it.uid } ?: kotlin.run { AppMethodBeat.o(94137); return }
        // Nothing is rendered for an unknown uid or a seat without a number.
        val seatNumber = seat.seatNumber ?: kotlin.run { AppMethodBeat.o(94137); return }

        // Views of other types are ignored. The seat is bound in the factory before the view is
        // added.
        if (view is TXCloudVideoView) {
            getViewFactory().bindSeat(view, seatNumber)
            getMultiLinkView()?.addRemoteView(view, seatNumber)
        }
        AppMethodBeat.o(94137);
    }

    // region 业务逻辑
    private fun openInvitePanel(seatInfo: LinkMultiSeatModel?) {
        if (PatchDispatcher.dispatch(arrayOf(seatInfo), this, false, 2325, 66).isSupported) {
            return
        }
        AppMethodBeat.i(94110);
        val paramsJSON = JSONObject()
        // A missing multiLinkId is sent as an empty string.
        paramsJSON["multiLinkId"] = acquire(MultiLinkData::class.java)?.multiLinkId.stringOrEmpty()
        // A null seatInfo or seatNumber is sent as the text "null", not as an empty string.
        paramsJSON["seatNumber"] = seatInfo?.seatNumber.toString()
        val showInvitePanelEvent = LiveEvent.DoricEvent("DoricEvent_ShowMultiLinkInvitePanel", paramsJSON.toString())
        postEvent(showInvitePanelEvent)
        AppMethodBeat.o(94110);
    }

    private fun queryFollowState(seatInfo: LinkMultiSeatModel) {
        if (PatchDispatcher.dispatch(arrayOf(seatInfo), this, false, 2325, 87).isSupported) {
            return
        }
        AppMethodBeat.i(94149);
        getLinkRequest().requestFollowState(seatInfo.uid.stringOrEmpty()) {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 2302, 0).isSupported) {
                    return@requestFollowState
            }
            AppMethodBeat.i(93885);
            // A uid absent from the result counts as not followed.
            val isFollow = it[seatInfo.uid].booleanOrFalse()
            getMultiLinkView()?.updateFollowState(seatInfo.state.intOrZero(), isFollow)
            AppMethodBeat.o(93885);
        }
        AppMethodBeat.o(94149);
    }
    // endregion

    // region 收到消息
    private fun receiveInviteMsg(message: MultiLinkBeInviteMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 35).isSupported) {
            return
        }
        AppMethodBeat.i(94057);
        // Every invite is queued. A panel opens only when none is showing, and a missing panel or
        // dialog counts as not showing.
        getInviteQueue().offer(message)
        if (!beInvitePanel?.dialog?.isShowing.booleanOrFalse()) {
            nextInvitePanel()
        }
        AppMethodBeat.o(94057);
    }

    private fun receiveMultiLinkEnd(message: MultiLinkEndMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 28).isSupported) {
            return
        }
        AppMethodBeat.i(94046);
        LogUtil.i("[MultiLink][onReceiveMsg] multiLink end ${message.toLogString()}")
        when (message.endType) {
            1 -> {
                val isOwner = acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()
                if (!isOwner) {
                    LuxToast.showIconToast("房主已退出多人连麦")
                }
            }
            3 -> {
                val isOwner = acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()
                if (!isOwner) {
                    LuxToast.showIconToast("房主异常断线,连麦结束")
                }
            }
            6 -> {
                val isOwner = acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()
                if (!isOwner) {
                    LuxToast.showIconToast("已被房主抱下麦")
                }
            }
        }

        // The end dialog and multiLinkEnd run for every endType. Only types 1, 3 and 6 toast, and
        // only for non-owners.
        showMultiLinkEndDialog(message)
        multiLinkEnd()
        AppMethodBeat.o(94046);
    }

    private fun receiveRewardChange(message: MultiLinkRewardChangeMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 25).isSupported) {
            return
        }
        AppMethodBeat.i(94042);
        // Only a strictly newer timestamp passes, so a duplicate or older reward message is
        // dropped. A missing timestamp reads as 0 and never beats the initial 0, so such messages
        // are always filtered.
        if (message.timestamp.longOrZero() > rewardMsgLastTimeStamp) {
            rewardMsgLastTimeStamp = message.timestamp.longOrZero()
            LuxToast.showIconToast(message.toast)
            updateRewardValue(message)
            checkTopOneChange()
        } else {
            LogUtil.i("[MultiLink][onReceiveMsg][MultiLinkRewardChangeMsg] filter $message")
        }
        AppMethodBeat.o(94042);
    }

    private fun receiveSeatStateChange(message: MultiLinkSyncStateMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 29).isSupported) {
            return
        }
        AppMethodBeat.i(94048);
        // 同步多人连麦状态消息
        message.seatChangeList?.forEach {
            val stateChangeTimeStamp = getSeatStateFilterMap()[it.seatNumber]
            // Filtering is per seat. A seat with no recorded time counts as 0, so a stale seat
            // entry is skipped without blocking the other seats in the same message.
            if (message.timestamp.longOrZero() > stateChangeTimeStamp.longOrZero()) {
                getSeatStateFilterMap()[it.seatNumber] = message.timestamp.longOrZero()

                handleMultiLinkState(it, message)
            } else {
                LogUtil.i("[MultiLink][onReceiveMsg][MultiLinkSyncStateMsg] filter $message")
            }
        }

        // This runs even when every seat change was filtered as stale.
        checkExitSubCloudRoom(message)
        AppMethodBeat.o(94048);
    }

    private fun receiveSeatStyleChange(message: LinkMultiOnSeatActorMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 12).isSupported) {
            return
        }
        AppMethodBeat.i(94023);
        // Seat style messages are ignored outside a multi-link session.
        if (!isMultiLinking()) {
            AppMethodBeat.o(94023);
            return
        }
        // Scenes other than "SHOW" and "TAG" are ignored.
        if (message.scene == "SHOW") {
            checkMyselfActor(message)

            // 找到第一个为主播的座位
            val seatNumber = message.settingChangeList?.find {
                it.showType == LinkMultiShowType.ACTOR.type
            }?.seatNumber ?: -1

            actorStyleChange(seatNumber)
        } else if (message.scene == "TAG") {
            getMultiLinkView()?.setTagList(message.settingChangeList?.convertActorsToTagItems())
        }
        AppMethodBeat.o(94023);
    }
    // endregion

    private fun releaseInviteQueue() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 47).isSupported) {
            return
        }
        AppMethodBeat.i(94076);
        getInviteQueue().clear()
        AppMethodBeat.o(94076);
    }

    private fun removeOpenCameraGuide(seatView: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf(seatView), this, false, 2325, 74).isSupported) {
            return
        }
        AppMethodBeat.i(94127);
        val guideIv = seatView?.findViewById<YppImageView>(R.id.liveMultiLinkBottomGuide)

        if (guideIv != null) {
            // 释放图片资源
            guideIv.clearGlide()
            seatView?.removeView(guideIv)
        }
        AppMethodBeat.o(94127);
    }


    /**
     * 申请退麦
     */
    private fun requestExitMultiLink(multiLinkId: String?) {
        if (PatchDispatcher.dispatch(arrayOf(multiLinkId), this, false, 2325, 68).isSupported) {
            return
        }
        AppMethodBeat.i(94113);
        getLinkRequest()
                .exitMultiLink(multiLinkId) { }
        AppMethodBeat.o(94113);
    }

    /**
     * 座位没人了
     */
    private fun seatEmpty(targetSeat: LinkMultiSeatModel, msg: MultiLinkSyncStateMsg) {
        if (PatchDispatcher.dispatch(arrayOf(targetSeat, msg), this, false, 2325, 41).isSupported) {
            return
        }
        AppMethodBeat.i(94069);
        // Only event 3 resets the seat at once and pushes SEI. Other events defer leaving to the
        // sub cloud room exit check.
        when (msg.event) {
            3 -> {
                val isOwner = acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()
                if (isOwner) {
                    LuxToast.showIconToast(msg.toast)
                }

                targetSeat.unSeatReset()
                updateSeat(targetSeat)

                // 发送SEI
                getMultiLinkSEIDispatcher().pushMultiLinkState()
            }
            else -> {
                // 记录待离开子云房间的用户
                checkActorSeat(targetSeat)
                // waitExitSubCloudRoomArray is lateinit and must be assigned before this branch
                // runs. A null uid is recorded as an empty string.
                waitExitSubCloudRoomArray.add(targetSeat.uid.stringOrEmpty())
            }
        }

        AppMethodBeat.o(94069);
    }

    private fun seatInviteIng(targetSeat: LinkMultiSeatModel, seatInfo: LinkMultiSeatInfo) {
        if (PatchDispatcher.dispatch(arrayOf(targetSeat, seatInfo), this, false, 2325, 43).isSupported) {
            return
        }
        AppMethodBeat.i(94072);
        targetSeat.state = seatInfo.state
        targetSeat.avatar = seatInfo.avatar
        targetSeat.avatarFrame = seatInfo.avatarFrame
        targetSeat.nickname = seatInfo.nickname
        targetSeat.uid = seatInfo.uid
        // Elapsed seconds since the invite, truncated. With server time 50_000 ms and inviteTime
        // 20_000 ms it is 30.
        targetSeat.inviteTime = (ServerTimeUtils.instance.getServerTime() - seatInfo.inviteTime.longOrZero()) / 1000

        updateSeat(targetSeat)

        // 发送SEI
        getMultiLinkSEIDispatcher().pushMultiLinkState()
        AppMethodBeat.o(94072);
    }

    private fun seatLinkIng(targetSeat: LinkMultiSeatModel, seatInfo: LinkMultiSeatInfo, msg: MultiLinkSyncStateMsg) {
        if (PatchDispatcher.dispatch(arrayOf(targetSeat, seatInfo, msg), this, false, 2325, 40).isSupported) {
            return
        }
        AppMethodBeat.i(94067);
        // 连麦中
        val actorSeatNumber = acquire(MultiLinkData::class.java)?.actorSeatNumber?.toInt() ?: -1

        targetSeat.state = seatInfo.state
        targetSeat.nickname = seatInfo.nickname
        targetSeat.avatar = seatInfo.avatar
        targetSeat.avatarFrame = seatInfo.avatarFrame
        targetSeat.uid = seatInfo.uid
        targetSeat.seatNumber = seatInfo.seatNumber
        targetSeat.needToast = true
        targetSeat.mediaType = seatInfo.mediaType
        targetSeat.identity = seatInfo.identity
        targetSeat.tag = seatInfo.tag
        // State 4 only refreshes the seat. Other states provide a single-entry sub cloud room list
        // and do not call updateSeat here.
        if (targetSeat.state != 4) {
            // 创建多人连麦子云房间
            provide(StmSubCloudRoomList(mutableListOf(toSubCloudRoomData(msg, seatInfo, actorSeatNumber))))
            checkEnterSubCloudRoom()
        } else {
            updateSeat(targetSeat)
        }
        AppMethodBeat.o(94067);
    }

    private fun seatLinkLeave(targetSeat: LinkMultiSeatModel, seatInfo: LinkMultiSeatInfo) {
        if (PatchDispatcher.dispatch(arrayOf(targetSeat, seatInfo), this, false, 2325, 39).isSupported) {
            return
        }
        AppMethodBeat.i(94065);
        targetSeat.state = seatInfo.state
        // 多久后被踢下麦
        targetSeat.breakTimeCountDown = seatInfo.breakTime?.let {
            (ServerTimeUtils.instance.toServerTime(LiveRepository.instance.clientTimestamp, LiveRepository.instance.serverTimestamp, System.currentTimeMillis()) - it) / 1000
        }?.toInt()

        updateSeat(targetSeat)
        AppMethodBeat.o(94065);
    }

    private fun setMySelfLocalAvatarFrame() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 88).isSupported) {
            return
        }
        AppMethodBeat.i(94150);
        val mySelfSeatInfo = getMyselfSeat() ?: kotlin.run { AppMethodBeat.o(94150); return }
        // A null avatar loads as an empty string and a null seat number as 0.
        loadAvatarFrame(mySelfSeatInfo.avatar.stringOrEmpty(), mySelfSeatInfo.seatNumber.intOrZero()) { }
        AppMethodBeat.o(94150);
    }

    private fun setRemoteAvatarFrame(data: SubCloudRoomData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 2325, 89).isSupported) {
            return
        }
        AppMethodBeat.i(94152);
        val linkMultiSeat = getSeatList()?.firstOrNull { data.uid == it.uid } ?: kotlin.run { AppMethodBeat.o(94152); return }
        loadAvatarFrame(linkMultiSeat.avatar.stringOrEmpty(), linkMultiSeat.seatNumber.intOrZero()) { }
        AppMethodBeat.o(94152);
    }
}
