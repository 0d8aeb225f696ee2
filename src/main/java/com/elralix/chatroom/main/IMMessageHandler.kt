/*
 * Routes incoming chat-room IM messages to room state, board messages and the chat list.
 * handleMessage splits each MessageEntity by type: custom payloads are parsed into MsgAttachment
 * objects and go to parseCustomMessage, and command payloads become CMDModel objects handled by
 * parseCommandMsg. Both paths change shared models through driver.observe(...).update(setter) or
 * driver.provide/remove, and post BoardMessage values to the driver's container. They also add
 * entries through MessageListTransit. Some attachments are passed on to an externally set message
 * consumer. A single disposable drives the five-minute mute countdown, and release() must be
 * called to stop it and drop the consumer.
 */
package com.elralix.chatroom.main

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.Command
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.api.ChatRoomCommandApi
import com.elralix.chatroom.audio.VoiceChangHelper
import com.elralix.chatroom.entity.AdminModel
import com.elralix.chatroom.entity.BottomBannerInfo
import com.elralix.chatroom.entity.BottomPacketEntity
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.CRoomSeatCloseType
import com.elralix.chatroom.entity.MyIdentity
import com.elralix.chatroom.entity.local.BlindDateResult
import com.elralix.chatroom.entity.present.PresentRedPoint
import com.elralix.chatroom.im.CMDModel
import com.elralix.chatroom.im.CmdMessageParser
import com.elralix.chatroom.im.attachment.ActivityAttachment
import com.elralix.chatroom.im.attachment.ActivityNoticeAttachment
import com.elralix.chatroom.im.attachment.ActivityRuleAttachment
import com.elralix.chatroom.im.attachment.BackgroundUpdateAttachment
import com.elralix.chatroom.im.attachment.BlindBoxNoticeAttachment
import com.elralix.chatroom.im.attachment.BuyRadioGuardSeatAttachment
import com.elralix.chatroom.im.attachment.CharmUpdateAttachment
import com.elralix.chatroom.im.attachment.ChatRoomCustomAttachParser
import com.elralix.chatroom.im.attachment.ConfessionCardAttachment
import com.elralix.chatroom.im.attachment.CoupleInviteAttachment
import com.elralix.chatroom.im.attachment.DiamondLevelUpdateAttachment
import com.elralix.chatroom.im.attachment.DiamondUpdateAttachment
import com.elralix.chatroom.im.attachment.EmojiAttachment
import com.elralix.chatroom.im.attachment.EnterAttachment
import com.elralix.chatroom.im.attachment.ExitGuardGroupAttachment
import com.elralix.chatroom.im.attachment.FinishSleepAttachment
import com.elralix.chatroom.im.attachment.FollowCardAttachment
import com.elralix.chatroom.im.attachment.GameGuessEndAttachment
import com.elralix.chatroom.im.attachment.GameGuessFriendReadyAttachment
import com.elralix.chatroom.im.attachment.GameGuessGuessAttachment
import com.elralix.chatroom.im.attachment.GameGuessSelectQuestionAttachment
import com.elralix.chatroom.im.attachment.GuardMedalUpgradeAttachment
import com.elralix.chatroom.im.attachment.GuardTaskAttachment
import com.elralix.chatroom.im.attachment.HostTaskUpdateAttachment
import com.elralix.chatroom.im.attachment.InviteSleepAttachment
import com.elralix.chatroom.im.attachment.JoinGuardCardAttachment
import com.elralix.chatroom.im.attachment.JoinGuardGroupAttachment
import com.elralix.chatroom.im.attachment.JuvenilesProtectAttachment
import com.elralix.chatroom.im.attachment.LevelUpgradeNoticeAttachment
import com.elralix.chatroom.im.attachment.LocalRewardAttachment
import com.elralix.chatroom.im.attachment.MakeCoupleSuccessAttachment
import com.elralix.chatroom.im.attachment.MatchStatusChangeAttachment
import com.elralix.chatroom.im.attachment.MessageClearAttachment
import com.elralix.chatroom.im.attachment.MuteAllUserAttachment
import com.elralix.chatroom.im.attachment.MutualKickAttachment
import com.elralix.chatroom.im.attachment.NoAuthAfterSpeakTypeChangeAttachment
import com.elralix.chatroom.im.attachment.NobleAnimationAttachment
import com.elralix.chatroom.im.attachment.NobleBarrageAttachment
import com.elralix.chatroom.im.attachment.NobleExperienceCardAttachment
import com.elralix.chatroom.im.attachment.NobleStatusChangeAttachment
import com.elralix.chatroom.im.attachment.OpenIntimateModeAttachment
import com.elralix.chatroom.im.attachment.OrderGuideToPersonRoom
import com.elralix.chatroom.im.attachment.PrankEffectUpdateAttachment
import com.elralix.chatroom.im.attachment.PresentNewRewardAttachment
import com.elralix.chatroom.im.attachment.RadioHostChangeAttachment
import com.elralix.chatroom.im.attachment.RedPacketAttachment
import com.elralix.chatroom.im.attachment.RemoveAdminAttachment
import com.elralix.chatroom.im.attachment.ReplyInviteSleepAttachment
import com.elralix.chatroom.im.attachment.RewardAllGuestAttachment
import com.elralix.chatroom.im.attachment.RewardAttachment
import com.elralix.chatroom.im.attachment.RewardInviteMsgAttachment
import com.elralix.chatroom.im.attachment.RewardMsgAttachment
import com.elralix.chatroom.im.attachment.RiskTipAttachment
import com.elralix.chatroom.im.attachment.RoomBatchAttachment
import com.elralix.chatroom.im.attachment.RoomCloseAttachment
import com.elralix.chatroom.im.attachment.RoomConfigReloadAttachment
import com.elralix.chatroom.im.attachment.RoomDispatchAttachment
import com.elralix.chatroom.im.attachment.RoomKickOutAttachment
import com.elralix.chatroom.im.attachment.RoomMemberKickOutAttachment
import com.elralix.chatroom.im.attachment.RoomMixTypeAttachment
import com.elralix.chatroom.im.attachment.RoomNobleTextAttachment
import com.elralix.chatroom.im.attachment.RoomPasswordAttachment
import com.elralix.chatroom.im.attachment.RoomPlayGuideAttachment
import com.elralix.chatroom.im.attachment.RoomRedTicketAttachment
import com.elralix.chatroom.im.attachment.RoomSeatFrameAttachment
import com.elralix.chatroom.im.attachment.RoomTicketAttachment
import com.elralix.chatroom.im.attachment.RoomTopOneChangedAttachment
import com.elralix.chatroom.im.attachment.SetAdminAttachment
import com.elralix.chatroom.im.attachment.SetHostAttachment
import com.elralix.chatroom.im.attachment.SettingChangedAttachment
import com.elralix.chatroom.im.attachment.SongOrderAttachment
import com.elralix.chatroom.im.attachment.SoundBroadcastAttachment
import com.elralix.chatroom.im.attachment.SpeakTypeChangeAttachment
import com.elralix.chatroom.im.attachment.TextAttachment
import com.elralix.chatroom.im.attachment.TipAttachment
import com.elralix.chatroom.im.attachment.TreasureBoxAttachment
import com.elralix.chatroom.im.attachment.UpdateBannerAttachment
import com.elralix.chatroom.im.attachment.VoiceOrderCardAttachment
import com.elralix.chatroom.im.attachment.VoiceOrderControlAttachment
import com.elralix.chatroom.im.attachment.WaitListChangeAttachment
import com.elralix.chatroom.im.attachment.WhiteNoiseAttachment
import com.elralix.chatroom.im.attachment.WorldGiftAttachment
import com.elralix.chatroom.im.message.CRoomCommandMessage
import com.elralix.chatroom.im.message.CRoomEmojiMessage
import com.elralix.chatroom.im.message.CRoomRedPacketMessage
import com.elralix.chatroom.im.message.CRoomSongMessage
import com.elralix.chatroom.im.message.CRoomTextJoinWithIconMessage
import com.elralix.chatroom.im.message.CRoomTipMessage
import com.elralix.chatroom.im.message.TxtMsgPackager
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.model.Identity
import com.elralix.chatroom.model.VoiceModel
import com.elralix.chatroom.model.VoiceType
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.floatwindow.FloatWindowHelper
import com.elralix.chatroom.ui.gangup.GangUpStoreHelper
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.usermanage.UserManageHelper
import com.elralix.chatroom.util.ChatRoomMsgMonitor
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.DataConvertUtil
import com.elralix.chatroom.util.NewDialogUtil
import com.mivomex.common.SimpleSubscriber
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter
import com.velvatra.sona.plugin.entity.MessageEntity
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.ResourceUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Takes one ChatRoomDriver, which supplies the observable models, the current user and room ids,
 * the audio channel and the container that receives board messages. The handler keeps only two
 * fields of its own, the mute countdown subscription and the consumer.
 */
class IMMessageHandler constructor(val driver: ChatRoomDriver) {
    /**
     * Holds the one-second mute countdown started by CHAT_ROOM_MUTE. A new mute disposes the
     * previous countdown before starting another, so at most one runs. The countdown disposes
     * itself when muteTime reaches zero, and release() also disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Receives the SoundBroadcast and the four GameGuess attachment kinds. It is set through
     * setMessageConsumer and cleared by release(). Until it is set, or after it is cleared, those
     * attachments are dropped because every call uses a safe call.
     */
    private var messageConsumer: IMChannel.MessageConsumer<MsgAttachment>? = null


    /**
     * Posts a board message with no payload. When the driver has no container the message is
     * dropped without error.
     */
    private fun postBoardMessage(message: BoardMessage) {
        AppMethodBeat.i(11248);
        driver.container?.dispatchMessage(message, null)
        AppMethodBeat.o(11248);
    }

    /**
     * Same as postBoardMessage but passes a payload, which may be null, along with the message.
     */
    private fun postBoardMessageWithData(message: BoardMessage, data: Any?) {
        AppMethodBeat.i(11249);
        driver.container?.dispatchMessage(message, data)
        AppMethodBeat.o(11249);
    }

    /**
     * Entry point for each IM message. CUSTOM bodies are parsed into an attachment, logged, then
     * handled one by one (batches) or directly. COMMAND bodies are logged, parsed into a map and
     * handled by parseCommandMsg. Any other message type is ignored.
     */
    fun handleMessage(msg: MessageEntity) {
        AppMethodBeat.i(11250);
        if (msg.messageType == MessageEntity.MessageType.CUSTOM) {
            val body = msg.content
            // A null result means the body could not be parsed into a known attachment, and the
            // message is skipped with nothing logged.
            val attachment = ChatRoomCustomAttachParser.newInstance().parse(body)
            if (attachment != null) {
                // Any exception from serializing or handling an attachment is caught and logged. A
                // bad attachment is dropped; in a batch only the failing entry is dropped.
                try {
                    // The serialized attachment is only used for logging; handling works on the
                    // attachment object itself.
                    val s = attachment.toJson(false)
                    LogUtil.debug("Nim MsgAttachment : $s")
                    // SoundBroadcastAttachment is kept out of the Logan log, but it still goes to
                    // the debug log.
                    if (attachment !is SoundBroadcastAttachment) {
                        Logan.w(s, 3)
                    }
                    // For a batch attachment, each inner entry gets its own try/catch. One failing
                    // entry is logged and the loop carries on with the rest.
                    if (attachment is RoomBatchAttachment) {
                        for (customAttachment in attachment.batchMsg) {
                            try {
                                parseCustomMessage(customAttachment)
                            } catch (e: Throwable) {
                                LogUtil.debug("Nim batch entry handle error : $e")
                                Logan.w("Nim batch entry handle error : $e", 3)
                            }
                        }
                    } else {
                        parseCustomMessage(attachment)
                    }
                } catch (e: Throwable) {
                    LogUtil.debug("Nim MsgAttachment handle error : $e")
                    Logan.w("Nim MsgAttachment handle error : $e", 3)
                }

            }
        } else if (msg.messageType == MessageEntity.MessageType.COMMAND) {
            // 命令消息的处理
            Logan.w(msg.content, 3)
            // A null parse result ends handling for this command message.
            val commandMessage = CmdMessageParser.parseMessage(msg.content)
            if (commandMessage != null) {
                // The type value is read as a string and converted. Only when it converts to 902
                // is the message treated as a wrapper whose data.batchMsg list is unpacked. Any
                // other or empty type is handled as a single command.
                val type: String? = commandMessage["type"] as String?
                if (!TextUtils.isEmpty(type) && ConvertUtils.toInt(type) == 902) {
                    // When data is missing, nothing is handled for the wrapper, and control falls
                    // through to the normal exit.
                    val data = commandMessage["data"] as Map<String, Any>?
                    if (data != null) {
                        // An absent or empty batchMsg list returns early. The tracing exit call is
                        // made before the return so that it is matched.
                        val batchList = data["batchMsg"] as List<*>?
                        if (batchList == null || batchList.isEmpty()) {
                            AppMethodBeat.o(11250);
                            return
                        }
                        // Entries are handled in list order, and each is cast to a mutable map
                        // before going to parseCommandMsg.
                        for (index in 0 until batchList.size) {
                            val commObject = batchList[index] as MutableMap<String, Any>
                            parseCommandMsg(commObject)
                        }
                    }
                } else {
                    parseCommandMsg(commandMessage)
                }
            }
        }
        AppMethodBeat.o(11250);
    }

    /**
     * Clears from the room's seats whatever ClearSeatForUserSetter matches for the given uid. Used
     * when a member is kicked out of the room.
     */
    private fun handleMemberExit(uid: String?) {
        AppMethodBeat.i(11251);
        driver.observe(CRoomInfoModel::class.java).update(ClearSeatForUserSetter(uid))
        AppMethodBeat.o(11251);
    }

    /**
     * Handles one command map. The command is wrapped in a CRoomCommandMessage and dispatched to
     * the driver first. Room models and board messages are then updated per command, and the
     * message is appended to the chat list last if it reports ready. A null map does nothing.
     */
    private fun parseCommandMsg(pCommand: Map<String, Any>?) {
        AppMethodBeat.i(11252);
        pCommand?.let {
            // CMDModel reads its fields (command, uid, seat index, user info and so on) from the
            // raw map. The CRoomCommandMessage built from it supplies message.uid, which is used
            // below to tell whether the command targets the current user.
            val cmdModel = CMDModel(pCommand)
            val message = CRoomCommandMessage(cmdModel)
            // The dispatch happens before the per-command handling, so it runs for every command,
            // including ROOM_SEAT_RESET, which returns right after it.
            message.dispatch(driver)
            // Unknown commands fall to the empty else branch. They are still dispatched and may
            // still be appended below.
            when (cmdModel.command) {
                // Returns before the isReady check, so a seat reset is never appended to the chat
                // list.
                Command.ROOM_SEAT_RESET -> {
                    AppMethodBeat.o(11252)
                    return
                }
                // In personal play the waiting count is refreshed at once and the room info sync
                // is delayed by 1000 ms. Elsewhere the sync is posted straight away. The guard
                // change is posted in both cases.
                Command.MORE_MANAGE_REFRESH -> {
                    if (driver.isPersonalPlay()) {
                        // Handler(Looper.myLooper()) posts onto the calling thread's looper, so
                        // this command must be handled on a thread that has one. The delayed sync
                        // then runs on that same thread about one second later.
                        Handler(Looper.myLooper()).postDelayed({ postBoardMessage(BoardMessage.MSG_ROOM_INFO_SYNC) }, 1000)
                        postBoardMessage(BoardMessage.MSG_PERSONAL_UPDATE_WAITING_COUNT)
                    } else {
                        postBoardMessage(BoardMessage.MSG_ROOM_INFO_SYNC)
                    }
                    postBoardMessage(BoardMessage.MSG_UPDATE_GUARD_CHANGE)
                }
                // Refreshes room info and guard data, resets the preside seat, and removes the
                // GuardGroupAvatarList model. The open-mic tip is removed only when the command
                // targets the current user.
                Command.MIC_SEAT_WITHDRAW_MANAGE_REFRESH -> {
                    postBoardMessage(BoardMessage.MSG_ROOM_INFO_SYNC)
                    postBoardMessage(BoardMessage.MSG_UPDATE_GUARD_CHANGE)
                    // ResetPresideSeatSetter is a shared object setter, so one instance is reused
                    // across commands.
                    driver.observe(CRoomInfoModel::class.java).update(ResetPresideSeatSetter)
                    if (UserManageHelper.isCurrentUser(message.uid)) {
                        driver.remove(ShowOpenMicTip::class.java)
                    }
                    driver.remove(GuardGroupAvatarList::class.java)
                }
                // Forwards the applicant's user info to the board for the speak-request list; no
                // model changes here.
                Command.ROOM_SEAT_APPLY -> {
                    postBoardMessageWithData(BoardMessage.MSG_CMD_REQUEST_SPEAK, cmdModel.userInfo)
                }
                // Only the current user's own cancellation matters here: their waiting state is
                // reset and the board is given the seat type.
                Command.ROOM_SEAT_CANCEL_APPLY -> {
                    if (UserManageHelper.isCurrentUser(message.uid)) {
                        driver.observe(CRoomInfoModel::class.java).update(ResetUserWaitingStateSetter)
                        postBoardMessageWithData(BoardMessage.MSG_CMD_CANCEL_REQUEST_SPEAK, cmdModel.seatType)
                    }
                }
                // Allow-apply, leave and up all move a user onto a seat. The setter first clears
                // the uid of any seat the user holds, then fills the seat at cmdModel.seatIndex
                // from the message. Because of this order the user never ends up on two seats. For
                // example, a user on seat 2 moved to seat 5 has seat 2 cleared and seat 5 filled.
                Command.ROOM_SEAT_ALLOW_APPLY, Command.ROOM_SEAT_LEAVE, Command.ROOM_SEAT_UP -> {
                    driver.observe(CRoomInfoModel::class.java).update(object : Setter<CRoomInfoModel?> {
                        // Works on the existing model in place and returns the same instance. A
                        // null model passes through unchanged.
                        override fun set(old: CRoomInfoModel?): CRoomInfoModel? {
                            AppMethodBeat.i(11192);
                            //下麦,清空座位的uid信息
                            old?.getSeatByUid(message.uid)?.uid = ""
                            //更新上麦的数据
                            old?.getSeatByIndex(cmdModel.seatIndex)?.updateSeatModel(message)
                            // When the seated user is the current user, the board learns they are
                            // on a seat and their waiting type and index both go back to 0.
                            if (UserManageHelper.isCurrentUser(message.uid)) {
                                postBoardMessage(BoardMessage.MSG_UP_SEAT)
                                old?.userWaitingType = 0
                                old?.userWaitingIndex = 0
                            }
                            AppMethodBeat.o(11192);
                            return old
                        }
                    })
                }
                // A refusal only affects the refused user: their waiting queue state is reset and
                // the board is given the seat type.
                Command.ROOM_SEAT_REFUSE_APPLY -> if (UserManageHelper.isCurrentUser(message.uid)) {
                    driver.observe(CRoomInfoModel::class.java).update(ResetUserWaitingQueueSetter)
                    postBoardMessageWithData(BoardMessage.MSG_CMD_REJECT_SPEAK, cmdModel.seatType)
                }
                // The seat is reset for everyone. Only the kicked user gets the toast, loses the
                // open-mic tip and has MSG_DOWN_SEAT posted with the seat type.
                Command.ROOM_SEAT_KICK_DOWN -> {
                    driver.observe(CRoomInfoModel::class.java).update(ResetSeatSetter(cmdModel))
                    if (UserManageHelper.isCurrentUser(message.uid)) {
                        driver.remove(ShowOpenMicTip::class.java)
                        ToastUtil.showShortAsync("下麦成功")
                        postBoardMessageWithData(BoardMessage.MSG_DOWN_SEAT, cmdModel.seatType)
                    }
                }
                // A forced kick-down resets both the seat and the waiting state through one
                // setter. The affected user gets two board messages: first the down-by-host
                // notice, then the generic down-seat message with the seat type.
                Command.ROOM_SEAT_FORCE_KICK_DOWN -> {
                    driver.observe(CRoomInfoModel::class.java).update(ResetSeatAndWaitingSetter(cmdModel, message))
                    if (UserManageHelper.isCurrentUser(message.uid)) {
                        ToastUtil.showShortAsync("您已被抱下麦")
                        postBoardMessage(BoardMessage.MSG_DOWN_SEAT_BY_HOST)
                        postBoardMessageWithData(BoardMessage.MSG_DOWN_SEAT, cmdModel.seatType)
                    }
                }
                // Mute and unmute change only the seat's state through their setters; no board
                // message is posted.
                Command.ROOM_SEAT_MUTE -> {
                    driver.observe(CRoomInfoModel::class.java).update(MuteSeatSetter(cmdModel))
                }
                Command.ROOM_SEAT_UNMUTE -> {
                    driver.observe(CRoomInfoModel::class.java).update(UnmuteSeatSetter(cmdModel))
                }
                // Closes the seat at cmdModel.seatIndex. If the current user sat there, the board
                // is told they were moved down before the uid is cleared. The seat is then marked
                // closed with the default close type. An index with no seat leaves the model
                // unchanged.
                Command.ROOM_SEAT_CLOSE -> {
                    driver.observe(CRoomInfoModel::class.java).update(object : Setter<CRoomInfoModel?> {
                        override fun set(seat: CRoomInfoModel?): CRoomInfoModel? {
                            AppMethodBeat.i(11161);
                            //房主和管理员主动关闭时，会清理uid
                            val seatModel = seat?.getSeatByIndex(cmdModel.seatIndex)
                            if (seatModel != null) {
                                // The comparison must happen before seatModel.uid is cleared on
                                // the next line, or it could never match.
                                if (seatModel.uid == driver.getCurrentUid()) {
                                    postBoardMessage(BoardMessage.MSG_DOWN_SEAT_BY_HOST)
                                }
                                seatModel.uid = ""
                                seatModel.setIsOpen(false, CRoomSeatCloseType.DEFAULT_TYPE)
                            }
                            AppMethodBeat.o(11161);
                            return seat
                        }
                    })
                }
                Command.ROOM_SEAT_OPEN -> {
                    driver.observe(CRoomInfoModel::class.java).update(OpenSeatSetter(cmdModel))
                }
                // Selection is applied only when the command carries the selected user's info. The
                // setter also gets this handler.
                Command.ROOM_SEAT_SELECT -> {
                    val selectedUserInfo = cmdModel.selectedUserInfo
                    if (selectedUserInfo != null) {
                        driver.observe(CRoomInfoModel::class.java).update(SetSeatSelectionSetter(selectedUserInfo, this, cmdModel))
                    }
                }
                // Unselect is applied only when selected-user info is present. The seat at
                // cmdModel.seatIndex then gets an empty selectUid and selectIndex "-1".
                Command.ROOM_SEAT_UNSELECT -> {
                    if (cmdModel.selectedUserInfo != null) {
                        driver.observe(CRoomInfoModel::class.java).update(object : Setter<CRoomInfoModel?> {
                            override fun set(roomInfo: CRoomInfoModel?): CRoomInfoModel? {
                                AppMethodBeat.i(11158);
                                val seatModel = roomInfo?.getSeatByIndex(cmdModel.seatIndex)
                                if (seatModel != null) {
                                    seatModel.selectUid = ""
                                    seatModel.selectIndex = "-1"
                                }
                                AppMethodBeat.o(11158);
                                return roomInfo
                            }

                        })
                    }
                }
                // Switches the section through a shared setter and tells the board a section was
                // chosen. ROOM_SEAT_LOOKING and ROOM_SEAT_FORCE_PRIVATE below only update the
                // model.
                Command.ROOM_SEAT_DEFAULT -> {
                    driver.observe(CRoomInfoModel::class.java).update(SetSectionOneSetter)
                    postBoardMessage(BoardMessage.MSG_CMD_SECTION_SELECT)
                }
                Command.ROOM_SEAT_LOOKING -> {
                    driver.observe(CRoomInfoModel::class.java).update(SetSectionZeroSetter)
                }
                // Forced section changes do not touch the local model; they request a full room
                // info sync instead.
                Command.ROOM_SEAT_FORCE_DEFAULT, Command.ROOM_SEAT_FORCE_LOOKING -> {
                    postBoardMessage(BoardMessage.MSG_ROOM_INFO_SYNC)
                }
                Command.ROOM_SEAT_FORCE_PRIVATE -> {
                    driver.observe(CRoomInfoModel::class.java).update(SetSectionTwoSetter)
                }
                // Builds a BlindDateResult from the command and hands it to the board with
                // MSG_CMD_PUBLISH_SELECT.
                Command.ROOM_SEAT_SELECTED -> {
                    postBoardMessageWithData(BoardMessage.MSG_CMD_PUBLISH_SELECT, buildBlindDateResult(cmdModel))
                }
                // The waiting type is read before the reset so the code can tell whether the user
                // was waiting.
                Command.ROOM_SPEAK_RESET -> {
                    var preType = driver.acquire(CRoomInfoModel::class.java)?.userWaitingType

                    driver.observe(CRoomInfoModel::class.java).update(ResetUserWaitingSetter)
                    // The clear-list message is posted when the previous type was not 0 or could
                    // not be read. For example, preType 2 or a missing model posts it, and preType
                    // 0 skips it.
                    if (preType == null || preType != 0) {
                        postBoardMessage(BoardMessage.MSG_CLEAR_WAITING_LIST)
                    }
                }
                // Starts the mute countdown only when the current user is the muted one. The tip
                // line naming the muted user is added for every member.
                Command.CHAT_ROOM_MUTE -> {
                    val currentUid = driver.getCurrentUid()
                    /*禁言的用户是自己*/
                    if (currentUid == cmdModel.userInfo.uid) {
                        driver.observe(CRoomCreateModel::class.java).update(object : Setter<CRoomCreateModel?> {
                            override fun set(data: CRoomCreateModel?): CRoomCreateModel? {
                                AppMethodBeat.i(11181);
                                if (data != null) {
                                    // Sets a 300-second mute. The countdown below counts it down
                                    // in the same model.
                                    data.muteTime = 5 * 60
                                    disposable?.dispose()
                                    // Flowable.interval with an initial delay of 0 emits at once
                                    // and then every second, on RxJava's computation scheduler by
                                    // default. Each tick takes one second off muteTime. For
                                    // example, 300 becomes 299 on the first tick and reaches 0
                                    // about 299 seconds later, which disposes the countdown.
                                    disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                                            .subscribeWith(object : SimpleSubscriber<Long>() {
                                                override fun onNext(aLong: Long?) {
                                                    AppMethodBeat.i(11178);
                                                    driver.observe(CRoomCreateModel::class.java)
                                                            .update(object : Setter<CRoomCreateModel?> {
                                                                override fun set(oldInfo: CRoomCreateModel?): CRoomCreateModel? {
                                                                    AppMethodBeat.i(11177);
                                                                    if (oldInfo != null) {
                                                                        // Each tick goes through driver.observe(...).update,
                                                                        // so observers of CRoomCreateModel see every step of
                                                                        // the countdown.
                                                                        oldInfo.muteTime = oldInfo.muteTime - 1
                                                                        // Stops at zero or below. A model already cleared by
                                                                        // unmute (muteTime at 0) goes to -1 on the next tick
                                                                        // and stops the countdown there.
                                                                        if (oldInfo.muteTime <= 0) {
                                                                            disposable?.dispose()
                                                                        }
                                                                    }
                                                                    AppMethodBeat.o(11177);
                                                                    return oldInfo
                                                                }
                                                            })
                                                    AppMethodBeat.o(11178);
                                                }
                                            })
                                }
                                AppMethodBeat.o(11181);
                                return data
                            }

                        })
                    }
                    // The tip text uses the muted user's nickname with a non-null assertion.
                    MessageListTransit.appendMessage(CRoomTipMessage(cmdModel.userInfo.nickname!! + " 被禁言5分钟", true))
                }
                // Unmute clears the mute time only for the current user. The countdown is not
                // disposed here; it stops on its next tick once muteTime is at or below 0. The tip
                // is shown to everyone.
                Command.CHAT_ROOM_UNMUTE -> {
                    /*解除禁言的用户是自己*/
                    if (driver.getCurrentUid() == cmdModel.userInfo.uid) {
                        driver.observe(CRoomCreateModel::class.java).update(ClearMuteTimeSetter)
                    }
                    MessageListTransit.appendMessage(CRoomTipMessage(cmdModel.userInfo.nickname!! + " 已解除禁言", false))
                }
                // Passes the command's uid to the board with MSG_LEAVE_ROOM; this method takes no
                // further action.
                Command.CHAT_ROOM_EVACUATION -> {
                    postBoardMessageWithData(BoardMessage.MSG_LEAVE_ROOM, message.uid)
                }
                else -> {
                }
            }
            // Runs for every command except ROOM_SEAT_RESET. Whether the message joins the chat
            // list is decided by the message itself.
            if (message.isReady()) {
                MessageListTransit.appendMessage(message)
            }
        }
        AppMethodBeat.o(11252);
    }

    /**
     * 自定义消息的解析接收
     */
    fun parseCustomMessage(attachment: MsgAttachment?) {
        // Handles one parsed custom attachment, also used for each entry of a batch. The when
        // picks the branch by runtime type, so an attachment type with no branch, or null, does
        // nothing. Early returns in several branches call the tracing exit first so that every
        // path is matched.
        AppMethodBeat.i(11253);
        // Branch order only matters for a type that matches more than one branch, since the first
        // match wins.
        when (attachment) {
            is CharmUpdateAttachment -> driver.observe(CRoomInfoModel::class.java).update(CharmUpdateSetter(attachment))
            is ActivityNoticeAttachment -> postBoardMessageWithData(BoardMessage.MSG_ACTIVITY_NOTICE, attachment)
            is WorldGiftAttachment -> postBoardMessageWithData(BoardMessage.MSG_WORLD_GIFT, attachment)
            is ConfessionCardAttachment -> postBoardMessageWithData(BoardMessage.MSG_CONFESSION_CARD, attachment)
            is RoomTopOneChangedAttachment -> {
                // The identity model is updated only if one exists. TopOneModel is provided below
                // in every case.
                val identity = driver.acquire(MyIdentity::class.java)
                //我是顶1,变身份
                if (identity != null) {
                    // The current user became top one. An identity refresh is requested only when
                    // Identity.hasMsgFlow reports false for their flow list, with a missing list
                    // taken as empty.
                    if (ChatRoomUserManager.instance.uid == attachment.uid) {
                        if (!Identity.hasMsgFlow(identity.msgFlowList ?: intArrayOf())) {
                            postBoardMessage(BoardMessage.MSG_UPDATE_MY_IDENTITY)
                        }
                    } else if (Identity.hasMsgFlow(identity.msgFlowList ?: intArrayOf())) {
                        // Someone else became top one. The first TOP_ONE entry in the current
                        // user's flow list is overwritten with NONE in place, and then an identity
                        // refresh is requested.
                        identity.msgFlowList?.let { flowList ->
                            for (index in flowList.indices) {
                                if (flowList[index] == Identity.TOP_ONE.code) {
                                    flowList[index] = Identity.NONE.code
                                    break
                                }
                            }
                        }
                        postBoardMessage(BoardMessage.MSG_UPDATE_MY_IDENTITY)
                    }
                }
                // Stores the new top-one uid. This runs whether or not the current user's identity
                // changed.
                driver.provide(TopOneModel(uid = attachment.uid))
            }
            is RoomMixTypeAttachment -> {
                // The dialog needs the container's context. Without a container no dialog is
                // shown.
                driver.container?.context?.let {
                    NewDialogUtil.showDialog(it, ResourceUtils.getString(R.string.room_mix_type_change_tip), "确定", DialogDismissCallback)
                }
            }
            is RoomCloseAttachment -> {//房间关闭
                // The toast text depends on whether the server closed the room. This branch only
                // shows the toast; any leaving is left to other handlers.
                if (attachment.isServerClose) {
                    ToastUtil.showShortResAsync(R.string.room_closed)
                } else {
                    ToastUtil.showShortResAsync(R.string.master_leave)
                }
            }
            is MutualKickAttachment -> {//房间互踢
                // Only the session whose uid matches leaves the room, after the toast that reports
                // a login elsewhere.
                if (TextUtils.equals(attachment.uid, ChatRoomUserManager.instance.uid)) {
                    ToastUtil.showShortAsync("您已从其他端登录")
                    driver.exitRoom()
                }
            }
            is SetAdminAttachment -> {//设置管理员
                // Adds the admin to the observed admin list. The dialog appears only on the new
                // admin's device, using the module context.
                val observe = driver.observe(CRoomAdminModelList::class.java)
                observe.update(AddAdminSetter(attachment))
                if (UserManageHelper.isCurrentUser(attachment.adminUid)) {
                    NewDialogUtil.showDialog(ChatRoomModule.getContext(), ResourceUtils.getString(R.string.tip_set_admin), "确定", CloseDialogCallback)
                }
            }
            is RemoveAdminAttachment -> {//移除管理员
                val observe = driver.observe(CRoomAdminModelList::class.java)
                observe.update(RemoveAdminSetter(attachment))
                // Besides the observed admin list, the first entry with this uid is removed from
                // the create model's adminAccList. The list is cast to MutableList and changed in
                // place, so the two copies stay in step.
                getRoomCreateModel().adminAccList?.let {
                    val iterator = (it as MutableList<AdminModel>).iterator()
                    while (iterator.hasNext()) {
                        val adminModel = iterator.next()
                        if (adminModel.uid == attachment.adminUid) {
                            iterator.remove()
                            break
                        }
                    }
                }
                // Only the removed admin sees the removal dialog.
                if (UserManageHelper.isCurrentUser(attachment.adminUid)) {
                    NewDialogUtil.showDialog(ChatRoomModule.getContext(), ResourceUtils.getString(R.string.tip_remove_admin), "确定", DismissCallback)
                }
            }

            is RoomKickOutAttachment -> {//踢出房间
                // The kicked user flags "userKicked" in GangUpStoreHelper before exiting, so code
                // that runs after the exit can tell a kick from a normal leave.
                if (driver.getCurrentUid() == attachment.uid) {
                    GangUpStoreHelper.instance.put("userKicked", true)
                    driver.exitRoom()
                }
            }
            is TextAttachment -> {
                // The sender's own text goes only to ChatRoomMsgMonitor to check delivery time.
                // Text whose non-empty roomId is another room is dropped by the empty branch, and
                // everything else is dispatched to the chat list. An empty roomId counts as this
                // room.
                if (UserManageHelper.isCurrentUser(attachment.uid)) {
                    ChatRoomMsgMonitor.checkSpeakNimTimeout(attachment.uid, attachment.roomId, attachment.content, false)
                } else if (!TextUtils.isEmpty(attachment.roomId) && attachment.roomId != driver.getRoomId2()) {

                } else {
                    MessageListTransit.dispatchMessage(attachment)
                }
            }
            is LocalRewardAttachment -> {
                // A local reward plays the full-screen animation and the combo, then goes to the
                // chat list as a converted RewardMsgAttachment.
                postBoardMessageWithData(BoardMessage.MSG_FULL_REWARD_ANIM, attachment)
                postBoardMessageWithData(BoardMessage.MSG_REWARD_COMBO, attachment)
                MessageListTransit.dispatchMessage(DataConvertUtil.toRewardMsgAttachment(attachment))
            }
            is RewardAllGuestAttachment -> {
                postBoardMessageWithData(BoardMessage.MSG_REWARD_COMBO, attachment)
            }
            is RewardAttachment -> {
                // For the sender's own gift the delivery time is checked. The gift price goes into
                // giftDiamond and the amount into giftCount.
                if (UserManageHelper.isCurrentUser(attachment.uid)) {
                    ChatRoomMsgMonitor.checkGiftNimTimeout(ChatRoomMsgMonitor.GiftMonitorModel().apply {
                        uid = attachment.uid
                        roomId = attachment.roomId
                        giftId = attachment.giftId
                        giftType = attachment.giftType.toString()
                        giftDiamond = attachment.giftPrice
                        giftCount = attachment.amount
                    })


                }
                // The animation, the combo and the weekly income update run when the gift is free,
                // batch or batch-reward, or came from someone else. A paid single gift from the
                // current user skips them. The combo is also skipped for batch gifts.
                if (attachment.isFree() || CommonUtils.isOneFlag(attachment.isBatch) || CommonUtils.isOneFlag(attachment.isBatchReward) || attachment.uid != ChatRoomUserManager.instance.uid) {
                    postBoardMessageWithData(BoardMessage.MSG_FULL_REWARD_ANIM, attachment)
                    if (!CommonUtils.isOneFlag(attachment.isBatch)) {
                        postBoardMessageWithData(BoardMessage.MSG_REWARD_COMBO, attachment)
                    }
                    driver.observe(CRoomCreateModel::class.java).update(WeeklyIncomeSetter(attachment))
                }
                var masterUid: String? = null
                // The host uid comes from the master seat of the current room info. A missing
                // model or seat leaves it null, and the null case is still compared below.
                val roomInfoModel = getRoomInfoModel(driver)
                if (roomInfoModel != null) {
                    val masterSeat = getMasterSeat(roomInfoModel)
                    if (masterSeat != null) {
                        masterUid = masterSeat.uid
                    }
                }
                // 主持位收到带buff的礼物时更新麦位buff
                if (masterUid == attachment.toUid && (attachment.buffDuration > 0 || attachment.buffSecondsMic > 0 || !TextUtils.isEmpty(attachment.buffActivityImg))) {
                    postBoardMessageWithData(BoardMessage.MSG_UPDATE_SEAT_BUFF, attachment)
                }
            }
            is RewardMsgAttachment -> {
                // The same sender filter as RewardAttachment, with rewardAll in place of
                // isBatchReward. Messages for another room (non-empty, different roomId) are
                // dropped; the rest go to the chat list.
                if (attachment.isFree() || CommonUtils.isOneFlag(attachment.isBatch) || attachment.uid != ChatRoomUserManager.instance.uid || CommonUtils.isOneFlag(attachment.rewardAll)) {
                    if (!TextUtils.isEmpty(attachment.roomId) && attachment.roomId != driver.getRoomId2()) {

                    } else {
                        MessageListTransit.dispatchMessage(attachment)

                    }
                }
            }
            is RewardInviteMsgAttachment -> {
                // The invite reaches the board only when its roomId equals the current room id.
                if (driver.getRoomId2() == attachment.roomId) {
                    postBoardMessageWithData(BoardMessage.MSG_REWARD_INVITE, attachment)
                }
            }
            is SoundBroadcastAttachment -> {
                // Sound broadcasts are not handled here at all; they go to the consumer, if one is
                // set.
                messageConsumer?.onMessage(attachment)
            }
            is BackgroundUpdateAttachment -> {
                driver.observe(CRoomCreateModel::class.java).update(BackgroundSetter(attachment))
            }
            is BuyRadioGuardSeatAttachment -> {
                //自己开通了广播守护
                if (driver.getCurrentAccId() == attachment.bossAccId) {
                    // Only the buyer's session refreshes identity and guard data. Weekly income
                    // and the tip line update for everyone.
                    postBoardMessage(BoardMessage.MSG_UPDATE_MY_IDENTITY)
                    postBoardMessage(BoardMessage.MSG_UPDATE_GUARD_CHANGE)
                }
                // Writes totalIncome straight into the create model returned by
                // getRoomCreateModel, without an observe/update, so observers of that model are
                // not notified by this line.
                getRoomCreateModel().setWeeklyTotalIncome(attachment.totalIncome)
                MessageListTransit.appendMessage(CRoomTipMessage(attachment))
            }
            is JoinGuardGroupAttachment -> {
                // The joining user refreshes identity, gets guard status 1 and a guard refresh.
                // The join tip is added for everyone.
                if (driver.getCurrentUid() == attachment.uid) {
                    //我开通了守护，刷新我的身份
                    postBoardMessage(BoardMessage.MSG_UPDATE_MY_IDENTITY)
                    postBoardMessageWithData(BoardMessage.MSG_GUARD_STATUS_CHANGE, 1)
                    postBoardMessage(BoardMessage.MSG_UPDATE_GUARD_CHANGE)
                }
                MessageListTransit.appendMessage(CRoomTipMessage(attachment))
            }
            is RoomPasswordAttachment -> {
                //房间密码修改
                driver.observe(CRoomCreateModel::class.java).update(PasswordSetter(attachment))
            }
            is TipAttachment -> {
                MessageListTransit.appendMessage(CRoomTipMessage(attachment))
                // A tip whose text contains this phrase also asks the board to reload the room
                // notice.
                if (attachment.msg.contains("房间信息已更新")) {
                    postBoardMessage(BoardMessage.MSG_NOTICE_REQUEST)
                }
            }
            is RiskTipAttachment -> {
                // Risk tips show only on the devices of the listed target users.
                if (attachment.targetUids.contains(ChatRoomUserManager.instance.uid)) {
                    MessageListTransit.appendMessage(CRoomTipMessage(attachment))
                }
            }
            is ExitGuardGroupAttachment -> {
                //我解除了守护
                if (driver.getCurrentUid() == attachment.uid) {
                    postBoardMessageWithData(BoardMessage.MSG_GUARD_STATUS_CHANGE, 0)
                    // The first GUARD entry in the identity flow list is replaced by NONE in
                    // place. No identity-refresh message is posted here, unlike in the join
                    // branch.
                    val identity = driver.acquire(MyIdentity::class.java)
                    val identityArray = identity?.msgFlowList
                    if (identityArray != null) {
                        for (index in identityArray.indices) {
                            if (identityArray[index] == Identity.GUARD.code) {
                                identityArray[index] = Identity.NONE.code
                                break
                            }
                        }
                    }
                    postBoardMessage(BoardMessage.MSG_UPDATE_GUARD_CHANGE)
                }
                // The exit tip is added only on the device of the user on the master seat. A
                // missing seat gives a null uid, which never equals a set current uid.
                var masterUid: String? = null
                val roomInfoModel = getMasterSeat(getRoomInfoModel())
                masterUid = roomInfoModel?.userInfo?.uid
                if (TextUtils.equals(masterUid, ChatRoomUserManager.instance.uid)) {
                    MessageListTransit.appendMessage(CRoomTipMessage(TxtMsgPackager.buildContentSpan(attachment)))
                }

            }
            is EmojiAttachment -> {
                // The seat emoji animation is posted for every sender, including the current user.
                postBoardMessageWithData(BoardMessage.MSG_SEAT_SHOW_EMOJI, attachment)
                // Records the sender's time in LastSendTimeMap when that model exists. A null uid
                // is recorded under the empty key.
                val map = driver.acquire(LastSendTimeMap::class.java)
                map?.recordSendTime(attachment.uid ?: "")
                // The current user's own emoji is only checked for delivery time. Other users'
                // emojis are also added to the chat list.
                if (driver.getCurrentUid() == attachment.uid) {
                    ChatRoomMsgMonitor.checkSpeakNimTimeout(attachment.uid, attachment.roomId, attachment.emotionId, true)
                } else {
                    MessageListTransit.appendMessage(CRoomEmojiMessage(attachment))
                }
            }
            is HostTaskUpdateAttachment -> {
                // The banner is refreshed only when the task update says it needs one.
                if (attachment.needRefresh()) {
                    postBoardMessage(BoardMessage.MSG_BANNER_UPDATE)
                }
            }
            is SetHostAttachment -> {
                //只给自己提示
                if (UserManageHelper.isCurrentUser(attachment.uid)) {
                    // The toast text depends on isSet and includes the room title. Both texts are
                    // read from the create model at this moment.
                    ToastUtil.showShortAsync(if (attachment.isSet) ResourceUtils.getFormatString(R.string.tip_set_host, getRoomCreateModel().roomTitle) else ResourceUtils.getFormatString(R.string.tip_remove_host, getRoomCreateModel().roomTitle))
                    // When the current user loses host rights while still on the master seat, a
                    // kick request for their own uid is sent for this room. The result goes to
                    // CustomMessageSubscriber.
                    if (!attachment.isSet) {
                        if (TextUtils.equals(ChatRoomUserManager.instance.uid, getMasterSeat(getRoomInfoModel())?.userInfo?.uid)) {
                            ChatRoomCommandApi.kickFromRoom(getRoomInfoModel().roomPrivateId, ChatRoomUserManager.instance.uid).subscribeWith(CustomMessageSubscriber())
                        }
                    }
                }
            }
            is JoinGuardCardAttachment -> {
                // A card with no host uid is ignored. The tracing exit runs before the early
                // return.
                if (TextUtils.isEmpty(attachment.hostUid)) {
                    AppMethodBeat.o(11253);
                    return
                }
                // Only cards for the current room are checked. The server call answers
                // asynchronously, and the board message is posted only when the answer is exactly
                // true. A null or false answer does nothing.
                if (getRoomCreateModel().roomId == attachment.roomId) {
                    ChatRoomApi.checkRoomFlag(attachment.hostUid).subscribeWith(object : ApiSubscriber<Boolean>() {
                        override fun handleData(it: Boolean?) {
                            AppMethodBeat.i(11212);
                            super.handleData(it)
                            if (it == true) {
                                postBoardMessageWithData(BoardMessage.MSG_CARD_GUARD_MANUAL, attachment)
                            }
                            AppMethodBeat.o(11212);
                        }

                    })
                }
            }
            is FollowCardAttachment -> {
                if (TextUtils.isEmpty(attachment.hostUid)) {
                    AppMethodBeat.o(11253);
                    return
                }
                if (getRoomCreateModel().roomId == attachment.roomId) {
                    // Works like the guard card branch, but uses checkRoomStatus and posts
                    // MSG_CARD_FOLLOW_MANUAL.
                    ChatRoomApi.checkRoomStatus(attachment.hostUid).subscribeWith(object : ApiSubscriber<Boolean>() {
                        override fun handleData(it: Boolean?) {
                            AppMethodBeat.i(11214);
                            super.handleData(it)
                            if (it == true) {
                                postBoardMessageWithData(BoardMessage.MSG_CARD_FOLLOW_MANUAL, attachment)
                            }
                            AppMethodBeat.o(11214);
                        }

                    })
                }
            }
            is RoomSeatFrameAttachment -> {
                driver.observe(CRoomInfoModel::class.java).update(SeatFrameSetter(attachment))
            }
            is RoomDispatchAttachment -> {
                postBoardMessageWithData(BoardMessage.MSG_DISPATCH_UPDATE_REQUEST, attachment)
            }
            is RadioHostChangeAttachment -> {
                postBoardMessageWithData(BoardMessage.MSG_RADIO_HOST_CHANGE, attachment)
            }
            is RoomTicketAttachment -> {

                // A ticket is shown unless it is the current user's own single, non-super-noble
                // ticket. Batch or super-noble tickets from the current user are still shown.
                if (attachment.fromUid != driver.getCurrentUid() || CommonUtils.isOneFlag(attachment.isBatch) || attachment.isSuperNoble()) {
                    postBoardMessageWithData(BoardMessage.MSG_ROOM_TICKET, attachment)
                }

            }
            is RoomRedTicketAttachment -> {
                postBoardMessageWithData(BoardMessage.MSG_ROOM_TICKET_RED, attachment)
            }
            is PrankEffectUpdateAttachment -> {
                // Only the target user's own voice gets the prank effect, queued with its template
                // type and duration. The seat model changes for everyone.
                if (attachment.uid == driver.getCurrentUid()) {
                    VoiceChangHelper.enqueue(VoiceModel(VoiceType.templateOf(attachment.prankEffectType), attachment.prankDuration))
                }
                // The tracking call always sends the target uid and room id, with null values sent
                // as empty strings.
                driver.observe(CRoomInfoModel::class.java).update(PrankEffectSetter(attachment))
                val param = HashMap<String, String>()
                param["targetUid"] = attachment.uid ?: ""
                param["roomId"] = attachment.roomId ?: ""
                YppTracker.track("ElementId-DADE223A", "PageId-58F7722D", param)
            }
            is RoomPlayGuideAttachment -> {
                // The guide is shown only to the named user in the matching room.
                if (driver.getRoomId2() == attachment.roomId) {
                    if (attachment.uid == driver.getCurrentUid()) {
                        postBoardMessageWithData(BoardMessage.MSG_ROOM_PLAY_GUIDE, attachment)
                    }
                }
            }
            //房间类型变化
            is SpeakTypeChangeAttachment -> {
                // Speak type changes for other rooms are ignored.
                if (driver.getRoomId2() == attachment.roomId) {
                    driver.observe(CRoomInfoModel::class.java).update(SpeakTypeSetter(attachment))
                }
            }
            is NoAuthAfterSpeakTypeChangeAttachment -> {
                // Handled only in personal play, for the current room, and only when uidList
                // contains the current uid. A null uidList skips it.
                if (driver.isPersonalPlay() && driver.getRoomId2() == attachment.roomId) {
                    attachment.uidList?.let {
                        if (it.contains(driver.getCurrentUid())) {
                            // While the floating window is showing, the change is stored in
                            // AuthModel. Otherwise the board is told directly.
                            if (FloatWindowHelper.instance.isShowing) {
                                driver.observe(AuthModel::class.java).update(AuthModelCreator(attachment))
                            } else {
                                postBoardMessage(BoardMessage.MSG_AUTH_AFTER_SPEAK_TYPE_CHANGE)
                            }
                        }
                    }
                }
            }
            is DiamondLevelUpdateAttachment -> {
                // The current user's diamond VIP level, icon and chat colours are written into the
                // shared user info, then an identity refresh is posted so the new values are
                // shown.
                if (driver.getCurrentUid() == attachment.uid) {
                    val userInfo = ChatRoomUserManager.instance.getOrCreateUserInfo()
                    userInfo.diamondVipLevel = attachment.diamondVipLevel
                    userInfo.diamondVipIcon = attachment.diamondVipIcon
                    userInfo.chatroomNicknameColor = attachment.chatroomNicknameColor
                    userInfo.chatroomTextColor = attachment.chatroomTextColor
                    postBoardMessage(BoardMessage.MSG_UPDATE_MY_IDENTITY)
                }
            }
            is LevelUpgradeNoticeAttachment -> {
                // Non-upgrade notices are shown to everyone; upgrade notices only to the upgraded
                // user. The condition is the same as !willUpgrade() || uid == current uid.
                if (!attachment.willUpgrade() || attachment.willUpgrade() && attachment.uid == driver.getCurrentUid()) {
                    // The level icon loads as a drawable on the main thread, and
                    // IconMessageSubscriber builds the chat line from it once it arrives.
                    ImageLoader.loadDrawableFlowable(attachment.levelIcon).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(IconMessageSubscriber(attachment))
                }
                // The upgraded user is also given the scheme for the rights dialog when one is
                // present. This runs whether or not the icon line above was shown.
                if (attachment.uid == driver.getCurrentUid() && !TextUtils.isEmpty(attachment.scheme)) {
                    postBoardMessageWithData(BoardMessage.MSG_SHOW_UPGRADE_RIGHT_DIALOG, attachment.scheme)
                }

            }
            is RoomMemberKickOutAttachment -> {
                // When the current user is the one kicked, they flag the kick, leave and skip the
                // tip and seat cleanup below.
                if (driver.getCurrentUid() == attachment.uid) {//自己被踢
                    GangUpStoreHelper.instance.put("userKicked", true)
                    driver.exitRoom()
                    AppMethodBeat.o(11253);
                    return
                }
                // For other members the kick tip is shown only when the message text is non-empty.
                // Their seat is cleared in every case.
                if (!TextUtils.isEmpty(attachment.msg)) {
                    MessageListTransit.appendMessage(CRoomTipMessage(TxtMsgPackager.buildContentSpan(attachment)))
                }
                handleMemberExit(attachment.uid)
            }
            is WaitListChangeAttachment -> {
                // Captured by the setter below and read after update, so posting depends on the
                // setter having run by the time update returns.
                var changed = false
                driver.observe(CRoomInfoModel::class.java).update(object : Setter<CRoomInfoModel?> {
                    override fun set(old: CRoomInfoModel?): CRoomInfoModel? {
                        AppMethodBeat.i(11227);
                        if (old == null) {
                            AppMethodBeat.o(11227);
                            return old
                        }

                        // The user who moved gets the attachment's type and index copied in. Other
                        // users may shift by one, but only when they wait in the same queue type.
                        if (driver.getCurrentUid() == attachment.uid) {
                            old.userWaitingType = attachment.userWaitingType
                            old.userWaitingIndex = attachment.userWaitingIndex
                        } else {
                            if (old.userWaitingType == attachment.userWaitingType) {
                                // A dequeue ahead of this user moves them up one place. For
                                // example, with own index 5 and a dequeue at index 3, the index
                                // becomes 4. An entry moved to the top from an earlier index above
                                // this user's pushes them back one. For example, own index 2 with
                                // userWaitingIndexBefore 7 becomes 3.
                                if (old.userWaitingIndex > attachment.userWaitingIndex && attachment.isDequeue()) {
                                    //前面有人出队，自己前移一位
                                    old.userWaitingIndex = old.userWaitingIndex - 1
                                    changed = true
                                } else if (attachment.isTop() && old.userWaitingIndex < attachment.userWaitingIndexBefore) {
                                    //有人被置顶，自己后移一位
                                    old.userWaitingIndex = old.userWaitingIndex + 1
                                    changed = true
                                }
                            }
                        }

                        AppMethodBeat.o(11227);
                        return old
                    }
                })
                // Other members get the update only when their position shifted, unless the room
                // is personal or gang-up play, where it is always posted. The moving user's own
                // change sets no flag, so it is posted only in those play modes.
                if (changed || driver.isPersonalOrGangUpPlay()) {
                    postBoardMessageWithData(BoardMessage.MSG_WAITING_LIST_UPDATE, attachment)
                }
            }
            is TreasureBoxAttachment -> {
                postBoardMessage(BoardMessage.MSG_REFRESH_TREASURE_BOX)
            }
            is RedPacketAttachment -> {
                // Red packets for other rooms are ignored entirely, including the chat line.
                if (driver.getRoomId2() == attachment.roomId) {
                    //房间内通知
                    driver.observe(BottomBannerInfoModel::class.java).update(object : Setter<BottomBannerInfoModel?> {
                        override fun set(old: BottomBannerInfoModel?): BottomBannerInfoModel? {
                            AppMethodBeat.i(11229);
                            // Reports whether this is the first packet of its type in the banner.
                            // It is passed to the board only for world packets.
                            var first = true
                            val newInfo = BottomBannerInfo(attachment.getPacketType(), 1, attachment.countDownSeconds)
                            if (old != null) {
                                var target: BottomBannerInfo? = null
                                // Keeps the last banner entry whose type matches this packet type.
                                for (item in old.bannerInfos) {
                                    if (item.type == attachment.getPacketType()) {
                                        target = item
                                    }
                                }
                                // A new type appends a fresh banner with amount 1 and the packet's
                                // countdown.
                                if (target == null) {
                                    old.bannerInfos.add(newInfo)
                                } else {
                                    // An existing banner keeps its countdown unless the packet
                                    // brings a positive one.
                                    if (attachment.countDownSeconds > 0) {
                                        target.countDown = attachment.countDownSeconds
                                    }
                                    // Because the increment comes first, first is true only if the
                                    // old amount was 0. For example, an amount of 0 becomes 1 and
                                    // first is true; an amount of 1 becomes 2 and first is false.
                                    target.amount++
                                    first = target.amount == 1
                                }

                                //如果不是世界红包展示倒计时，不需要更新通知图标
                                if (attachment.isWorldPacket) {
                                    postBoardMessageWithData(BoardMessage.MSG_CARD_RED_PACKET, BottomPacketEntity(attachment.coverUrl, attachment.newCountDownSeconds, first))
                                }
                                AppMethodBeat.o(11229);
                                return old
                            }
                            // With no model yet, a new one holding just this banner is returned.
                            // No MSG_CARD_RED_PACKET is posted on this path, even for a world
                            // packet.
                            val info = BottomBannerInfoModel(mutableListOf(newInfo))
                            AppMethodBeat.o(11229);
                            return info
                        }

                    })

                    // Every red packet for the current room also adds a line to the chat list.
                    MessageListTransit.appendMessage(CRoomRedPacketMessage(attachment))
                }
            }
            is RoomConfigReloadAttachment -> {
                postBoardMessage(BoardMessage.MSG_TEMPLATE_RELOAD)
            }
            is CoupleInviteAttachment -> {
                // The invite goes to the board only on the invited user's device.
                if (driver.getCurrentUid() == attachment.toUid) {
                    postBoardMessageWithData(BoardMessage.MSG_COUPLE_INVITE, attachment)
                }

            }
            is MakeCoupleSuccessAttachment -> {
                // The old info is ignored and always replaced. The partner is the other party when
                // the current user is the inviter or invitee, and an empty uid otherwise. So a
                // couple made by two other members sets this user's info to an empty partner.
                driver.observe(MyCoupleInfo::class.java).update(object : Setter<MyCoupleInfo?> {
                    override fun set(oldInfo: MyCoupleInfo?): MyCoupleInfo? {
                        AppMethodBeat.i(11231);
                        val myUid = driver.getCurrentUid()
                        val coupleUid = if (myUid == attachment.inviteUid) {
                            attachment.uid
                        } else if (myUid == attachment.uid) {
                            attachment.inviteUid
                        } else {
                            ""
                        }
                        val myCoupleInfo = MyCoupleInfo(coupleUid ?: "")
                        AppMethodBeat.o(11231);
                        return myCoupleInfo
                    }

                })
            }
            is DiamondUpdateAttachment -> {
                // The shared diamond count is always recreated. The current user's own count is
                // also recreated when they are the subject.
                driver.observe(DiamondCount::class.java).update(CreateDiamondCountSetter)
                if (attachment.uid == ChatRoomUserManager.instance.uid) {
                    driver.observe(MyDiamondCount::class.java).update(CreateMyDiamondCountSetter)
                }
            }
            is GameGuessEndAttachment -> {
                // Each game-guess attachment kind is handed unchanged to the consumer, if one is
                // set.
                messageConsumer?.onMessage(attachment)
            }
            is GameGuessGuessAttachment -> {
                messageConsumer?.onMessage(attachment)
            }
            is GameGuessSelectQuestionAttachment -> {
                messageConsumer?.onMessage(attachment)
            }
            is GameGuessFriendReadyAttachment -> {
                messageConsumer?.onMessage(attachment)
            }
            is GuardTaskAttachment -> {
                // Only the user whose task finished gets the completion dialog.
                if (driver.getCurrentUid() == attachment.uid) {
                    postBoardMessageWithData(BoardMessage.MSG_GUARD_TASK_COMPLETION_DIALOG, attachment)
                }
            }

            is UpdateBannerAttachment -> {
                postBoardMessage(BoardMessage.MSG_BANNER_UPDATE)

            }
            is MessageClearAttachment -> {
                // Clearing and muting the message list apply only to the attachment's room. The
                // mute type is passed to the board.
                if (attachment.roomId == driver.getRoomId2()) {
                    postBoardMessage(BoardMessage.MSG_MESSAGE_CLEAR)
                }
            }
            is MuteAllUserAttachment -> {
                if (attachment.roomId == driver.getRoomId2()) {
                    postBoardMessageWithData(BoardMessage.MSG_MESSAGE_MUTE_ROOM, attachment.muteType)
                }
            }
            is BlindBoxNoticeAttachment -> {
                // Normal-gift notices show only to the sender in the same room, and rare-gift
                // notices to everyone in the same room.
                if (attachment.isNormalGift()) {
                    if (driver.getCurrentUid() == attachment.fromUid && driver.getRoomId2() == attachment.roomId) {
                        MessageListTransit.appendMessage(CRoomTextJoinWithIconMessage(attachment, null))
                    }
                } else if (attachment.isRareGift()) {
                    if (driver.getRoomId2() == attachment.roomId) {
                        MessageListTransit.appendMessage(CRoomTextJoinWithIconMessage(attachment, null))
                    }
                } else {
                    // Notices that are neither normal nor rare are added with no room or user
                    // check.
                    MessageListTransit.appendMessage(CRoomTextJoinWithIconMessage(attachment, null))
                }
            }
            is SongOrderAttachment -> {
                if (driver.getRoomId2() == attachment.roomId) {
                    MessageListTransit.appendMessage(CRoomSongMessage(attachment))
                }
            }
            is OpenIntimateModeAttachment -> {
                // Messages for other rooms return at once, with the tracing exit run first.
                if (driver.getRoomId2() != attachment.roomId) {
                    AppMethodBeat.o(11253);
                    return
                }
                // When intimate mode opens, invited users reload the room. Others get a toast and
                // leave. A null uidList does nothing.
                if (attachment.isOpenIntimateMode()) {
                    //如果开启亲密  且是邀请列表里面的用户才再拉取房间信息
                    attachment.uidList?.let {
                        if (it.indexOf(driver.getCurrentUid()) != -1) {
                            postBoardMessageWithData(BoardMessage.MSG_INTIMATE_ROOM_RELOAD, true)
                        } else {
                            showToast("房主已将个人房间切换为亲密模式")
                            driver.exitRoom()
                        }
                    }
                } else {
                    // When intimate mode closes, non-hosts see the toast, and everyone reloads
                    // with false.
                    if (!driver.isCurrentUserHost()) {
                        showToast("房主已退出亲密模式")
                    }
                    postBoardMessageWithData(BoardMessage.MSG_INTIMATE_ROOM_RELOAD, false)
                }
            }
            is InviteSleepAttachment -> {
                // Only the invited user in the same room gets the sleep invite.
                if (driver.getRoomId2() != attachment.roomId) {
                    AppMethodBeat.o(11253);
                    return
                }
                if (driver.getCurrentUid() == attachment.toUid) {
                    postBoardMessageWithData(BoardMessage.MSG_SHOW_INVITE_SLEEP, attachment)
                }
            }
            is ReplyInviteSleepAttachment -> {
                if (driver.getRoomId2() != attachment.roomId) {
                    AppMethodBeat.o(11253);
                    return
                }
                // Acceptance starts sleep on both the inviter's and the invitee's devices. A
                // refusal only tells the inviter with a toast.
                if (attachment.isAcceptSleep()) {
                    if (driver.getCurrentUid() == attachment.fromUid || driver.getCurrentUid() == attachment.toUid) {
                        postBoardMessage(BoardMessage.MSG_START_SLEEP)
                    }
                } else {
                    if (driver.getCurrentUid() == attachment.fromUid) {
                        showToast("已拒绝连睡")
                    }
                }
            }
            is FinishSleepAttachment -> {
                // Ending sleep stops audio on every device in the room before the board is told,
                // not only for the two sleepers.
                if (driver.getRoomId2() != attachment.roomId) {
                    AppMethodBeat.o(11253);
                    return
                }
                driver.audioChannel.stopAudio()
                postBoardMessageWithData(BoardMessage.MSG_FINISH_SLEEP, attachment)
            }
            is WhiteNoiseAttachment -> {
                if (driver.getRoomId2() == attachment.roomId) {
                    // With a container the board handles the change. Without one, other users'
                    // changes play or stop audio straight away. A null type counts as play and
                    // only 0 stops.
                    if (driver.container != null) {
                        postBoardMessageWithData(BoardMessage.MSG_WHITE_NOISE_CHANGE, attachment)
                    } else if (attachment.uid != ChatRoomDriver.getInstance()?.getCurrentUid()) {
                        //非自己发起的白噪音变化
                        if (attachment.type == null || attachment.type != 0) {
                            //播放对应白噪音资源
                            ChatRoomDriver.getInstance()?.audioChannel?.playAudioRepeat(attachment.resource)
                        } else {
                            //关闭白噪音
                            ChatRoomDriver.getInstance()?.audioChannel?.stopAudio()
                        }
                    }
                }
            }
            is JuvenilesProtectAttachment -> {
                // The protection reminder is added only for its subject in the same room.
                if (driver.getRoomId2() == attachment.roomId && driver.getCurrentUid() == attachment.uid) {
                    MessageListTransit.appendMessage(CRoomTipMessage(attachment))//自己才需要显示提醒
                }
            }
            is ActivityRuleAttachment, is ActivityAttachment -> {
                // Activity rule and activity attachments share one branch and go straight to the
                // chat list.
                MessageListTransit.dispatchMessage(attachment)
            }
            is SettingChangedAttachment -> {
                // Setting changes reach the board only on the affected user's device.
                if (driver.getCurrentUid() == attachment.uid) {
                    postBoardMessageWithData(BoardMessage.MSG_SETTING_CHANGED, attachment)
                }
            }
            is NobleBarrageAttachment -> {//不需要展示自己的
                // Noble barrage is shown to others in the same room but not to the sender.
                if (driver.getRoomId2() == attachment.roomId && driver.getCurrentUid() != attachment.uid) {
                    postBoardMessageWithData(BoardMessage.MSG_NOBLE_BARRAGE, attachment)
                }
            }
            is NobleAnimationAttachment -> {
                // The current user's own animation is skipped unless nobleType is 100. Everyone
                // else's is always posted, without a room check.
                if (attachment.uid == driver.getCurrentUid() && attachment.nobleType != 100) {
                    AppMethodBeat.o(11253);
                    return
                }
                postBoardMessageWithData(BoardMessage.MSG_NOBLE_ANIMATION, attachment)
            }
            is RoomNobleTextAttachment -> {
                // Noble text and experience card attachments go to the chat list with no filter.
                MessageListTransit.dispatchMessage(attachment)
            }
            is NobleStatusChangeAttachment -> {
                //贵族状态更新
                if (driver.getCurrentUid() == attachment.uid) {
                    // A change to the current user's noble status refreshes, in order, the emoji
                    // panel, the gift panel, the noble state, the identity and the room info.
                    postBoardMessage(BoardMessage.MSG_REFRESH_EMOJI_PANEL)
                    postBoardMessage(BoardMessage.MSG_REFRESH_GIFT_PANEL)
                    postBoardMessage(BoardMessage.MSG_NOBLE_STATUS_CHANGED)
                    postBoardMessage(BoardMessage.MSG_UPDATE_MY_IDENTITY)
                    postBoardMessage(BoardMessage.MSG_ROOM_INFO_SYNC)
                }
            }
            is EnterAttachment -> {
                // Entry attachments for other rooms are ignored.
                if (driver.getRoomId2() == attachment.roomId) {
                    postBoardMessageWithData(BoardMessage.MSG_ENTER, attachment)
                }
            }
            is NobleExperienceCardAttachment -> {
                MessageListTransit.dispatchMessage(attachment)
            }
            is VoiceOrderCardAttachment -> {
                // The voice-order notice shows only to its boss in the same room. Control results
                // go to everyone in the room.
                if (driver.getRoomId2() == attachment.roomId && driver.getCurrentUid() == attachment.bossUid) {
                    postBoardMessageWithData(BoardMessage.MSG_VOICE_ORDER_NOTICE, attachment)
                }
            }
            is VoiceOrderControlAttachment -> {
                if (driver.getRoomId2() == attachment.roomId) {
                    postBoardMessageWithData(BoardMessage.MSG_VOICE_RESULT, attachment)
                }
            }
            is GuardMedalUpgradeAttachment -> {
                // The medal tip goes to everyone in the room. The upgraded user also gets the
                // upgrade message and a guard refresh.
                if (driver.getRoomId2() == attachment.roomId) {
                    MessageListTransit.appendMessage(CRoomTipMessage(attachment))

                    if (driver.getCurrentUid() == attachment.uid) {
                        postBoardMessageWithData(BoardMessage.MSG_GUARD_MEDAL_UPGRADE, attachment)
                        postBoardMessage(BoardMessage.MSG_UPDATE_GUARD_CHANGE)
                    }
                }
            }
            is PresentNewRewardAttachment -> {
                // Builds a red-point entry of type 2 from the gift, tab and text, and hands it to
                // the board, with no user or room filter.
                postBoardMessageWithData(BoardMessage.MSG_GIFT_NEW_BUBBLE,PresentRedPoint().let {
                    it.giftId= attachment.giftId
                    it.tabId= attachment.tabId
                    it.redDesc=attachment.redDesc
                    it.type=2
                    it
                })
            }
            is OrderGuideToPersonRoom -> {
                // The guide text is shown as a toast only to its target, and only when a message
                // is present.
                if (TextUtils.equals(attachment.uid, driver.getCurrentUid())) {
                    attachment.message?.run {
                        showToast(this)
                    }
                }
            }
            is MatchStatusChangeAttachment -> {
                // Match status changes pass to the board only for the current room.
                if (driver.getRoomId2() == attachment.roomId) {
                    postBoardMessageWithData(BoardMessage.MSG_MATCH_STATUS_CHANGE, attachment)
                }
            }
        }
        // Common exit for all branches without an early return.
        AppMethodBeat.o(11253);
    }

    /**
     * Copies the chooser's and the selected user's fields into a BlindDateResult. The
     * selected-user fields stay unset when there is no selected info.
     */
    private fun buildBlindDateResult(cmdModel: CMDModel): BlindDateResult {
        AppMethodBeat.i(11254);
        val result = BlindDateResult()
        result.title = cmdModel.userInfo.uid
        result.nickname = cmdModel.userInfo.avatar
        result.avatar = cmdModel.userInfo.nickname
        val userInfo = cmdModel.selectedUserInfo
        if (userInfo != null) {
            result.url = userInfo.uid
            result.desc = userInfo.avatar
            result.subtitle = userInfo.nickname
        }
        // The type comes from getSafeSelectSeatIndex, and the message text is set from the inLove
        // flag through setMessage.
        result.type = cmdModel.getSafeSelectSeatIndex()
        result.setMessage(cmdModel.inLove)
        AppMethodBeat.o(11254);
        return result
    }


    /**
     * Stops the mute countdown and drops the consumer. The handler can still take messages
     * afterwards, but consumer-bound attachments are then dropped. A later mute starts a new
     * countdown.
     */
    fun release() {
        AppMethodBeat.i(11255);
        disposable?.dispose()
        messageConsumer = null
        AppMethodBeat.o(11255);
    }

    /**
     * Replaces any earlier consumer. Only the last one set receives sound broadcast and game-guess
     * attachments.
     */
    fun setMessageConsumer(messageConsumer: IMChannel.MessageConsumer<MsgAttachment>) {
        AppMethodBeat.i(11256);
        this.messageConsumer = messageConsumer
        AppMethodBeat.o(11256);
    }

}
