/*
 * Turns timed and manual card messages from the chat room into prompts. Each prompt is either an
 * action row added to the message list (follow, guard, collect) or a dialog (guard success, red
 * packet, first charge). onReceiveMessage branches on the message type and the room's play type
 * inside a runOnUIThread block. The follow, guard-card and guard-success paths first call a
 * ChatRoomApi endpoint, and show their prompt only from the subscriber callback when the result
 * allows it. lastDialogTime is written after each red packet dialog and keeps those dialogs more
 * than 15 seconds apart.
 */
package com.elralix.chatroom.main.common

import android.text.TextUtils
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.BottomPacketEntity
import com.elralix.chatroom.entity.EnterRoomReadyModel
import com.elralix.chatroom.entity.MsgActionEntity
import com.elralix.chatroom.im.attachment.FollowCardAttachment
import com.elralix.chatroom.im.attachment.JoinGuardCardAttachment
import com.elralix.chatroom.im.message.CRoomFollowMessage
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.FmGuardInfoDialogShowModel
import com.elralix.chatroom.main.RecordPanelShowModel
import com.elralix.chatroom.main.getBoardRoomId
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getDriverRoomId
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getPlayType
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.base.dialog.BottomFollowDialog
import com.elralix.chatroom.ui.firstcharge.FirstChargeDialog
import com.elralix.chatroom.ui.guard.JoinFmGuardSuccessDialog
import com.elralix.chatroom.ui.guard.UserGuardInfoModel
import com.velvatra.pattern.Container
import com.velvatra.tracker.YppTracker

class CardDialogBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * Wall-clock milliseconds of the last red packet dialog. It starts at 0, so the first
     * isCoolTime check is far outside the window and the first dialog is allowed.
     */
    private var lastDialogTime: Long = 0

    private var isGuardShow = false

    init {
        AppMethodBeat.i(11532)
        AppMethodBeat.o(11532)
    }

    /**
     * Returns true for exactly these eight message types, which are the same types that the when
     * in onReceiveMessage handles.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(11525)
        val canHandleMessage = msgType == BoardMessage.MSG_CARD_FIVE_MINUTE
                || msgType == BoardMessage.MSG_CARD_FIFTEEN_MINUTE
                || msgType == BoardMessage.MSG_CARD_AFTER_REWARD
                || msgType == BoardMessage.MSG_CARD_GUARD_MANUAL
                || msgType == BoardMessage.MSG_CARD_FOLLOW_MANUAL
                || msgType == BoardMessage.MSG_CARD_RED_PACKET
                || msgType == BoardMessage.MSG_SHOW_GUARD_SUCCESS_DIALOG
                || msgType == BoardMessage.MSG_CARD_FIRST_CHARGE
        AppMethodBeat.o(11525)
        return canHandleMessage
    }

    /**
     * All handling runs inside the runOnUIThread block. The outer 11526 pair only brackets posting
     * that block, and the inner 11518 pair must be closed on every exit from the block, as the
     * early return in the radio branch does.
     */
    override fun onReceiveMessage(msgType: BoardMessage, data: Any?) {
        AppMethodBeat.i(11526)
        runOnUIThread {
            AppMethodBeat.i(11518)
            when (msgType) {
                BoardMessage.MSG_CARD_FIVE_MINUTE -> {
                    // In fun and tick rooms, the five-minute card offers to collect the room
                    // unless the create model reports it as collected. A null model counts as not
                    // collected because of the != true test.
                    if (getPlayType(this) == PlayType.FUN || getPlayType(this) == PlayType.TICK) {
                        if (getRoomCreateModel(this)?.hasCollect() != true) { // 未收藏
                            showCollectMsg()
                        }
                    } else if (getPlayType(this) == PlayType.RADIO) {
                        if (TextUtils.isEmpty(getRoomInfoModel(this)?.getMasterSeat()?.uid)) {
                            AppMethodBeat.o(11518)
                            return@runOnUIThread
                        }
                    }
                }
                BoardMessage.MSG_CARD_FIFTEEN_MINUTE -> {
                    if (getPlayType(this) == PlayType.BLIND_DATE) {
                        if (getRoomCreateModel(this)?.hasCollect() != true) { // 未收藏
                            showCollectMsg()
                        }
                    } else if (getPlayType(this) == PlayType.RADIO) {
                        // Because uid.let has no safe call, a null uid is still passed on, and
                        // showFollowDialog returns before making any request.
                        getRoomInfoModel(this).getMasterSeat()?.uid.let {
                            showFollowDialog(it)
                        }
                    }

                }
                BoardMessage.MSG_CARD_AFTER_REWARD -> { //送礼之后
                    // After a gift in fun or tick rooms, this prompts a follow of the master-seat
                    // user, which still depends on the room status check in showFollowDialog.
                    if (getPlayType(this) == PlayType.FUN || getPlayType(this) == PlayType.TICK) {
                        getRoomInfoModel(this).getMasterSeat()?.uid.let {
                            showFollowDialog(it)
                        }
                    } else if (getPlayType(this) == PlayType.RADIO) {
                    }
                }
                BoardMessage.MSG_CARD_GUARD_MANUAL -> {
                    // 处理 manual 的
                    if (getPlayType(this) == PlayType.RADIO) {
                        // A null data value gives a null host uid, while a value of any other type
                        // throws ClassCastException at this cast.
                        val cardAttachment = data as JoinGuardCardAttachment?
                        showGuardDialog(cardAttachment?.hostUid)
                    }
                }
                // The manual follow card is handled in every play type, unlike the manual guard
                // card, which only acts in radio rooms.
                BoardMessage.MSG_CARD_FOLLOW_MANUAL -> {
                    // 处理 manual 的
                    val cardAttachment = data as FollowCardAttachment?
                    showFollowDialog(cardAttachment?.hostUid)
                }
                BoardMessage.MSG_CARD_RED_PACKET -> {
                    // Requires data to be a non-null BottomPacketEntity. A null or a different
                    // type throws at the cast, before the cooldown check runs.
                    showRedPacketDialog(data as BottomPacketEntity)
                }
                BoardMessage.MSG_SHOW_GUARD_SUCCESS_DIALOG -> {
                    // The Int payload becomes the dialogType for showFmGuardSuccessDialog, and a
                    // payload that is not an Int is ignored.
                    if (getPlayType(this) == PlayType.RADIO && data is Int) {
                        showFmGuardSuccessDialog(data)
                    }

                }
                BoardMessage.MSG_CARD_FIRST_CHARGE -> {
                    // Whether the first charge dialog appears depends only on EnterRoomReadyModel,
                    // and a missing model means no dialog.
                    val readyModel: EnterRoomReadyModel? = acquire(EnterRoomReadyModel::class.java)
                    if (readyModel?.canShowFirstChargeDialog() == true) {
                        showFirstChargeDialog()
                    }
                }
                else -> {
                }
            }
            AppMethodBeat.o(11518)
        }
        AppMethodBeat.o(11526)
    }

    /**
     * Filters on local state first, then requests fresh guard info for the master-seat user and
     * decides in the callback. Type 18 skips every guard-status filter except the null-status
     * check, both here and in handleGuardInfo.
     */
    private fun showFmGuardSuccessDialog(
        dialogType: Int
    ) {
        AppMethodBeat.i(11527)
        if (TextUtils.isEmpty(getRoomInfoModel(this).getMasterSeat()
                ?.uid)) {
            AppMethodBeat.o(11527)
            return
        }
        // No second guard dialog is started while this model reports that one is showing.
        val fmInfoModel = acquire(FmGuardInfoDialogShowModel::class.java)
        if (fmInfoModel?.isShowing == true) {
            AppMethodBeat.o(11527)
            return
        }
        if (dialogType != 18) {
            // Checks the locally held UserGuardInfoModel before any request, so a known status of
            // 2 avoids the network call. A null model falls through to the request.
            val infoModel = acquire(UserGuardInfoModel::class.java)
            // 非 18 类型且守护状态为 2 时不弹窗
            if (infoModel?.guardStatusVO?.guardStatus == 2) {
                AppMethodBeat.o(11527)
                return
            }
        }
        // The request uses the master-seat uid and the board's room id, and every remaining
        // decision happens later in handleGuardInfo.
        register(ChatRoomApi.getUserGuardInfo(
            getRoomInfoModel(this).getMasterSeat()
                ?.uid,
            getBoardRoomId(
                this
            )
        )
            .subscribeWith(object : ApiSubscriber<UserGuardInfoModel>() {
                override fun handleData(data: UserGuardInfoModel?) {
                    AppMethodBeat.i(11520);
                    handleGuardInfo(data)
                    AppMethodBeat.o(11520);
                }

                protected open fun handleGuardInfo(data: UserGuardInfoModel?) {
                    //展示弹窗
                    AppMethodBeat.i(11519);
                    val guardStatusVO = data?.guardStatusVO
                    // A non-18 type is dropped when isFirstNotify is 1. A null guardStatusVO makes
                    // this test false, and the null-status check below then stops it.
                    if (dialogType != 18
                        && guardStatusVO?.isFirstNotify == 1
                    ) {
                        AppMethodBeat.o(11519);
                        return
                    }

                    // 没有守护状态时不弹窗
                    val guardStatus = guardStatusVO?.guardStatus
                    if (guardStatus == null) {
                        AppMethodBeat.o(11519);
                        return
                    }

                    // 非 18 类型且守护状态为 2 时不弹窗
                    if (guardStatus == 2 && dialogType != 18) {
                        AppMethodBeat.o(11519);
                        return
                    }

                    when (dialogType) {
                        // Example: with status 1, no reward and radioSeconds at 120, the user info
                        // card is closed first and then the dialog shows with timeDiff. At 300
                        // seconds or with a reward, nothing shows.
                        19 -> {
                            if (guardStatusVO?.hasReward() != true && !isListenTimeEnough()) {//未达到领取条件显示弹窗
                                dispatchMessage(BoardMessage.MSG_CLOSE_USER_INFO_CARD)
                                // timeDiff falls back to the string "0" when it is absent, and
                                // every branch uses the same fallback.
                                var time = guardStatusVO?.timeDiff ?: "0"
                                JoinFmGuardSuccessDialog.newInstance(
                                    dialogType,
                                    time
                                )
                                    .showDialog(
                                        getFragmentManager(
                                            this@CardDialogBoard
                                        )
                                    )
                            }
                        }
                        16 -> {
                            //已关注或已领取奖励时不弹窗
                            if (guardStatusVO?.hasFollow() != true && guardStatusVO?.hasReward() != true) {
                                // Type 16 also gives way to an open record panel. If
                                // RecordPanelShowModel reports that it is showing, this callback
                                // shows nothing and does not retry.
                                val guardInfoDialogShowing =
                                    acquire(RecordPanelShowModel::class.java)
                                if (guardInfoDialogShowing?.isShowing == true) {
                                    AppMethodBeat.o(11519);
                                    return
                                } else {
                                    var time = guardStatusVO?.timeDiff ?: "0"
                                    JoinFmGuardSuccessDialog.newInstance(
                                        dialogType,
                                        time
                                    )
                                        .showDialog(
                                            getFragmentManager(
                                                this@CardDialogBoard
                                            )
                                        )
                                }
                            }
                        }
                        else -> {
                            // Any other type, including 18, shows the dialog once the filters
                            // above have passed.
                            var time = guardStatusVO?.timeDiff ?: "0"
                            JoinFmGuardSuccessDialog.newInstance(
                                dialogType,
                                time
                            )
                                .showDialog(
                                    getFragmentManager(
                                        this@CardDialogBoard
                                    )
                                )
                        }
                    }

                    AppMethodBeat.o(11519);
                }
            }))
        AppMethodBeat.o(11527);
    }

    /**
     * 监听是否达到领奖时间
     */
    private fun isListenTimeEnough(): Boolean {
        AppMethodBeat.i(11528);
        // A missing driver or timer counts as 0 seconds. The threshold is inclusive, so 299 gives
        // false and 300 gives true.
        var time = getDriver(this)?.roomTimer?.radioSeconds ?: 0
        AppMethodBeat.o(11528);
        if (time >= 300) {
            return true
        }
        return false
    }

    /**
     * Asks checkRoomStatus about the host and appends a follow row only when the answer is true. A
     * false or null result leaves the message list unchanged.
     */
    private fun showFollowDialog(hostUid: String?) {
        AppMethodBeat.i(11529);
        if (hostUid == null) {
            AppMethodBeat.o(11529);
            return
        }

        register(ChatRoomApi.checkRoomStatus(
            hostUid
        ).subscribeWith(object :
            ApiSubscriber<Boolean>() {
            override fun handleData(data: Boolean?) {
                AppMethodBeat.i(11522);
                handleFollowResult(data)
                AppMethodBeat.o(11522);
            }

            protected open fun handleFollowResult(data: Boolean?) {
                AppMethodBeat.i(11521);
                super.handleData(data)
                if (data == true) {
                    showFollowMsg()
                }
                AppMethodBeat.o(11521);
            }

        }))
        AppMethodBeat.o(11529);
    }

    /**
     * Follows the same pattern as showFollowDialog, but uses checkRoomFlag and appends a guard row
     * only on a true result.
     */
    private fun showGuardDialog(hostUid: String?) {
        AppMethodBeat.i(11529);
        register(ChatRoomApi.checkRoomFlag(hostUid).subscribeWith(object :
            ApiSubscriber<Boolean>() {
            override fun handleData(data: Boolean?) {
                AppMethodBeat.i(11524);
                handleGuardResult(data)
                AppMethodBeat.o(11524);
            }

            protected open fun handleGuardResult(data: Boolean?) {
                AppMethodBeat.i(11523);
                super.handleData(data)
                if (data == true) {
                    showGuardMsg()
                }
                AppMethodBeat.o(11523);
            }
        }))
        AppMethodBeat.o(11529);
    }

    private fun showRedPacketDialog(bottomPacketEntity: BottomPacketEntity) {
        AppMethodBeat.i(11530);
        // Example: 10 seconds after the last dialog, 10000 <= 15000, so the call returns and
        // nothing is tracked or shown.
        if (isCoolTime()) {
            AppMethodBeat.o(11530);
            return
        } else {
            // The tracked event carries the driver's room id, or null when
            // ChatRoomDriver.getInstance yields no instance.
            YppTracker.trackEvent(
                "ElementId-46F97D62",
                "PageId-58F7722D",
                mapOf(
                    Pair(
                        "roomId",
                        ChatRoomDriver.getInstance()?.let { getDriverRoomId(it) }
                    )
                )
            )

            // container is cast to ChatRoomContainer, so any other container type throws here.
            val bottomFollowDialog = BottomFollowDialog.newInstance(
                container as ChatRoomContainer,
                BottomFollowDialog.getRedPacketType()
            )
            bottomFollowDialog.setPacketEntity(bottomPacketEntity)
            bottomFollowDialog.showDialog(
                getFragmentManager(this)
            )
            // The timestamp is set only after the dialog is shown, so calls skipped during the
            // cooldown do not extend it.
            lastDialogTime = System.currentTimeMillis()
        }
        AppMethodBeat.o(11530);
    }

    private fun isCoolTime(): Boolean {
        AppMethodBeat.i(11528);
        AppMethodBeat.o(11528);
        // The window is inclusive: 15000 ms after the last dialog still counts as cooling down,
        // while 15001 ms does not.
        return System.currentTimeMillis() - lastDialogTime <= 15 * 1000
    }

    /**
     * Builds a FOLLOW row from the master-seat user's avatar and uid, passing null when the
     * container, room info or seat is missing.
     */
    private fun showFollowMsg() {
        AppMethodBeat.i(11531);
        val msgActionEntity = MsgActionEntity().apply {
            setType(MsgActionEntity.ActionEnumType.FOLLOW)
            setAvatar(container?.let { getRoomInfoModel(it) }?.getMasterSeat()?.userInfo?.avatar)
            setHostUid(container?.let { getRoomInfoModel(it) }?.getMasterSeat()?.userInfo?.uid)
        }
        MessageListTransit.appendMessage(CRoomFollowMessage(msgActionEntity, "关注主播"))
        AppMethodBeat.o(11531);
    }

    /**
     * The guard row carries only the master-seat avatar and sets no host uid.
     */
    private fun showGuardMsg() {
        AppMethodBeat.i(11531);
        val msgActionEntity = MsgActionEntity().apply {
            setAvatar(container?.let { getRoomInfoModel(it) }?.getMasterSeat()?.userInfo?.avatar)
            setType(MsgActionEntity.ActionEnumType.GUARD)
        }
        MessageListTransit
            .appendMessage(CRoomFollowMessage(msgActionEntity, "加入守护团"))
        AppMethodBeat.o(11531);
    }

    /**
     * The collect row uses the avatar from the room creator model's user as the room cover,
     * together with the current room id.
     */
    private fun showCollectMsg() {
        AppMethodBeat.i(11531);
        val msgActionEntity = MsgActionEntity().apply {
            setType(MsgActionEntity.ActionEnumType.COLLECT)
            setRoomCover(container?.let { getRoomCreateModel(it) }?.userModel?.avatar)
            setRoomId(container?.let { getRoomId(it) })
        }
        MessageListTransit.appendMessage(CRoomFollowMessage(msgActionEntity, "收藏房间"))
        AppMethodBeat.o(11531);
    }

    /**
     * Shows a new FirstChargeDialog with no check of its own, because the only caller has already
     * tested canShowFirstChargeDialog.
     */
    private fun showFirstChargeDialog() {
        AppMethodBeat.i(11531);
        FirstChargeDialog.newInstance().showDialog(
            getFragmentManager(
                this
            )
        )
        AppMethodBeat.o(11531);
    }

    /**
     * The body is empty, so this board attaches nothing to the parent view.
     */
    override fun setup(parent: ViewGroup?) {
    }

}
