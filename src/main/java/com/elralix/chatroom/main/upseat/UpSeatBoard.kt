/*
 * Coordinates a chat room's seat flow: asking for a seat, waiting in the queue, leaving a seat,
 * buying guard or gold seats, idle-room offers and real-name checks. Board messages come in
 * through canHandleMessage and onReceiveMessage. Most are moved onto the UI thread and sent to a
 * dialog helper, which calls ChatRoomApi or ChatRoomCommandApi and hands the returned Disposable
 * to register. One lazily built waiting-list dialog and the idle-room and guard dialog references
 * are shared by all paths. lastRole is updated by a CRoomInfoModel observer set up in onCreate, so
 * role changes can open or close the queue dialog.
 */
package com.elralix.chatroom.main.upseat

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.api.ChatRoomCommandApi
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.IdleRoomResult
import com.elralix.chatroom.helper.ChatRoomDialogHelper
import com.elralix.chatroom.im.attachment.WaitListChangeAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.AuthModel
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.CRoomUpSeatModel
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.ChatRoomEntryModel
import com.elralix.chatroom.main.PlayGameModel
import com.elralix.chatroom.main.SleepModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.driver
import com.elralix.chatroom.main.currentUid
import com.elralix.chatroom.main.fragmentManager
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.playType3
import com.elralix.chatroom.main.roomId2
import com.elralix.chatroom.main.roomId3
import com.elralix.chatroom.main.roomInfoModel
import com.elralix.chatroom.main.roomRole
import com.elralix.chatroom.main.getSeatIndexByUid
import com.elralix.chatroom.main.getSeatType
import com.elralix.chatroom.main.isCurrentUser
import com.elralix.chatroom.main.isCurrentUserHost
import com.elralix.chatroom.main.isGangUpPlay
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.main.middle.sleep.SleepModeBoard
import com.elralix.chatroom.model.BottomSeatType
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.guard.UserGuardInfoModel
import com.elralix.chatroom.ui.tool.LeaveSeatDialog
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.ApiErrorConvertUtil
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.chatroom.util.RxSchedulers
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.VerifyHelper
import com.elralix.net.exception.ApiException
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.pattern.Setter
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.Disposable
import java.util.HashMap

/**
 * Takes a plain Container but casts it to ChatRoomContainer when building the waiting-list, guard
 * and leave-seat dialogs, so those dialogs work only with that container type.
 */
class UpSeatBoard(container: Container) : ChatRoomBoard(container) {
    /**
     * Built on first use and then reused, so every isShowing, isRequesting and configuration call
     * below acts on the same dialog instance.
     */
    private val waitList4UserDialog by lazy {
        AppMethodBeat.i(13295)
        val create = WaitList4UserDialog.create(container as ChatRoomContainer)
        AppMethodBeat.o(13295)
        create
    }

    /**
     * Holds the role seen at the previous CRoomInfoModel change, so the observer can react only to
     * transitions, not to every update.
     */
    private var lastRole: RoomRole? = roomRole

    /**
     * Stays null until the first idle-room result arrives; the close and force-seat messages
     * dismiss whatever dialog it holds.
     */
    private var idleRoomDialog: IdleRoomDialog? = null

    @SuppressLint("CheckResult")
    override fun onCreate() {
        AppMethodBeat.i(13296)
        super.onCreate()
        // If observe returns null, no observer is added and role transitions never open or close
        // the waiting-list dialog.
        observe(CRoomInfoModel::class.java)?.addObserver(object : IObserver<CRoomInfoModel> {
            override fun onChanged(roomInfoModel: CRoomInfoModel?) {
                AppMethodBeat.i(13260)
                this.onRoomInfoChanged(roomInfoModel)
                AppMethodBeat.o(13260)
            }

            private fun onRoomInfoChanged(roomInfoModel: CRoomInfoModel?) {
                AppMethodBeat.i(13261)
                // Both the dialog checks and the lastRole update run on the UI thread, so they
                // happen in the same order as the posted changes.
                runOnUIThread {
                    AppMethodBeat.i(13259)
                    //在排麦列表中，上麦之后，关闭等待列表
                    if (waitList4UserDialog.isShowing && (roomRole == RoomRole.HOST || roomRole == RoomRole.GUEST)) {
                        waitList4UserDialog.dismiss()
                    }
                    // Covers being removed from a guest seat back to a plain user, for example
                    // GUEST then USER, which also closes a queue dialog left open.
                    if (waitList4UserDialog.isShowing && lastRole == RoomRole.GUEST && roomRole == RoomRole.USER) {
                        waitList4UserDialog.dismiss()
                    }

                    // Fires only when the role enters ENQUEUE in a radio room. Later updates while
                    // the role is still ENQUEUE do not open the dialog again. The empty seat type
                    // makes SeatRole.getSeatRole pick the role for "".
                    if (playType3 == PlayType.RADIO && lastRole != RoomRole.ENQUEUE && roomRole == RoomRole.ENQUEUE) { // 进入排麦
                        showUserEnqueueDialog("")
                    }
                    // Set after every check so the next change is compared with this one.
                    lastRole = roomRole
                    AppMethodBeat.o(13259)
                }
                AppMethodBeat.o(13261)
            }
        })

        // 切换为自由上麦后提示实名认证，并重置认证状态
        val authModel = driver?.acquire(AuthModel::class.java)
        authModel?.let {
            val newRoomId = it.roomId
            // A null roomId means there is nothing pending, so the prompt is skipped and the
            // stored AuthModel is left as it is.
            if (newRoomId != null) {
                // The prompt and auth check appear only in personal-play rooms, and only when the
                // pending roomId equals the current room id.
                if (driver?.isPersonalPlay == true && newRoomId == roomId3) {
                    showToast("已切换至自由上麦，请完成实名认证后重新上麦")
                    checkAuth()
                }
                // Once a roomId has been seen, the stored model is replaced with AuthModel(null),
                // whether or not the prompt was shown.
                driver?.observe(AuthModel::class.java)?.update(object : Setter<AuthModel> {
                    override fun set(v: AuthModel?): AuthModel {
                        AppMethodBeat.i(13263)
                        val create = AuthModel(null)
                        AppMethodBeat.o(13263)
                        return create
                    }
                })
            }
        }
        AppMethodBeat.o(13296)
    }

    /**
     * Creates no views; this board only reacts to messages and model changes.
     */
    override fun setup(root: ViewGroup?) {
    }

    /**
     * The twelve types listed here match the twelve branches of onReceiveMessage. A new branch
     * there is reached only if its type is added here too.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(13298)
        val canHandle = (msgType == BoardMessage.MSG_CMD_CANCEL_REQUEST_SPEAK
                || msgType == BoardMessage.MSG_CMD_REJECT_SPEAK
                || msgType == BoardMessage.MSG_DIALOG_SHOW_UP
                || msgType == BoardMessage.MSG_DIALOG_SHOW_ENQUEUE
                || msgType == BoardMessage.MSG_DIALOG_SHOW_DOWN
                || msgType == BoardMessage.MSG_CLEAR_WAITING_LIST
                || msgType == BoardMessage.MSG_GUARD_DIALOG_SHOW_UP
                || msgType == BoardMessage.MSG_WAITING_LIST_UPDATE
                || msgType == BoardMessage.MSG_DIALOG_SHOW_IDLE_ROOM
                || msgType == BoardMessage.MSG_REQUEST_UP_SEAT_FORCE
                || msgType == BoardMessage.MSG_DIALOG_CLOSE_IDLE_ROOM

                //实名认证相关
                || msgType == BoardMessage.MSG_AUTH_AFTER_SPEAK_TYPE_CHANGE)
        AppMethodBeat.o(13298)
        return canHandle
    }

    /**
     * Most branches post their work to the UI thread. GUARD_DIALOG_SHOW_UP runs on the calling
     * thread, and CLOSE_IDLE_ROOM dispatches its jump message on the calling thread right after
     * posting the dismiss.
     */
    override fun onReceiveMessage(msgType: BoardMessage, payload: Any?) {
        AppMethodBeat.i(13299)
        when (msgType) {
            BoardMessage.MSG_CMD_CANCEL_REQUEST_SPEAK -> { //取消排麦
                runOnUIThread {
                    AppMethodBeat.i(13265)
                    // Expects the payload to be the seat-type String. The reset and guard
                    // re-prompt are done by onCancelRequestSpeak.
                    onCancelRequestSpeak(payload as String)
                    AppMethodBeat.o(13265)
                }
            }
            BoardMessage.MSG_CMD_REJECT_SPEAK -> { //拒绝上麦
                runOnUIThread {
                    AppMethodBeat.i(13269)
                    // A rejection shows the failure toast and then runs the same reset as a
                    // cancel.
                    ToastUtil.showShortResAsync(R.string.apply_failed)
                    onCancelRequestSpeak(payload as String)
                    AppMethodBeat.o(13269)
                }
            }
            BoardMessage.MSG_DIALOG_SHOW_UP -> { //确认上麦
                runOnUIThread {
                    AppMethodBeat.i(13270)
                    // A null payload is ignored, so no seat confirmation starts.
                    payload?.let { confirmUpSeat(it as CRoomUpSeatModel) }
                    AppMethodBeat.o(13270)
                }
            }
            BoardMessage.MSG_DIALOG_SHOW_ENQUEUE -> { //显示排麦弹窗：直接排麦
                runOnUIThread {
                    AppMethodBeat.i(13271)
                    // The safe cast turns any non-String payload into a null seat type instead of
                    // failing.
                    showUserEnqueueDialog(payload as? String)
                    AppMethodBeat.o(13271)
                }
            }
            BoardMessage.MSG_DIALOG_SHOW_DOWN -> { //下麦
                runOnUIThread {
                    AppMethodBeat.i(13272)

                    // In gang-up play the host gets a toast refusing the action instead of the
                    // leave dialog.
                    if (driver?.isGangUpPlay == true && driver?.isCurrentUserHost() == true) {
                        showToast("房主不允许下麦")
                    } else {
                        showLeaveSeatDialog()
                    }
                    AppMethodBeat.o(13272)
                }
            }
            BoardMessage.MSG_CLEAR_WAITING_LIST -> { //清空麦序
                runOnUIThread {
                    AppMethodBeat.i(13273)
                    showToast("您未通过上麦申请")
                    // The toast is shown in every case; the queued users are cleared only if the
                    // dialog is open.
                    if (waitList4UserDialog.isShowing) {
                        waitList4UserDialog.clearWaitUsers()
                    }
                    AppMethodBeat.o(13273)
                }
            }
            BoardMessage.MSG_GUARD_DIALOG_SHOW_UP -> {
                // Payload 0 selects state 0. Any other value, null included, selects state 1. For
                // example, payload 2 gives state 1.
                if (payload != null && payload == 0) {
                    showGuardDialog(state = 0)

                } else {
                    showGuardDialog(state = 1)

                }
            }
            BoardMessage.MSG_DIALOG_SHOW_IDLE_ROOM -> { //空闲房弹窗
                runOnUIThread {
                    AppMethodBeat.i(13274)
                    getIdleRoomList()
                    AppMethodBeat.o(13274)
                }
            }
            BoardMessage.MSG_DIALOG_CLOSE_IDLE_ROOM -> {
                runOnUIThread {
                    AppMethodBeat.i(13275)
                    idleRoomDialog?.dismiss()
                    AppMethodBeat.o(13275)
                }
                // Expects the payload to be the target room id String; the jump message carries it
                // in a new ChatRoomEntryModel.
                val model = ChatRoomEntryModel()
                model.roomId = payload as String
                dispatchMessage(BoardMessage.MSG_ENTRY_JUMP_OTHER, model)
            }
            BoardMessage.MSG_REQUEST_UP_SEAT_FORCE -> {
                runOnUIThread {
                    AppMethodBeat.i(13266)
                    idleRoomDialog?.dismiss()
                    // Asks for the BOSS seat with updateWaitType true. On success speakRequest
                    // also stores the waiting type and opens the queue dialog.
                    speakRequest(SeatRole.BOSS, true)
                    AppMethodBeat.o(13266)
                }
            }

            BoardMessage.MSG_WAITING_LIST_UPDATE -> {
                runOnUIThread {
                    AppMethodBeat.i(13267)
                    // Expects the payload to be a WaitListChangeAttachment.
                    updateWaitList(payload as WaitListChangeAttachment)
                    AppMethodBeat.o(13267)
                }
            }
            //自由上麦
            BoardMessage.MSG_AUTH_AFTER_SPEAK_TYPE_CHANGE -> {
                runOnUIThread {
                    AppMethodBeat.i(13268)
                    // Same prompt as the personal-play path in onCreate; checkAuth opens an auth
                    // page if the user is not verified.
                    showToast("已切换至自由上麦，请完成实名认证后重新上麦")
                    checkAuth()
                    AppMethodBeat.o(13268)
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(13299)
    }

    private fun updateWaitList(msg: WaitListChangeAttachment) {
        // Acts only while the queue dialog is open and the change names a uid. A change flagged as
        // top reloads the whole list; any other change removes only that uid. The early return
        // closes its trace marker first so the i/o calls stay paired.
        AppMethodBeat.i(13300)
        if (waitList4UserDialog.isShowing) {
            val uid = msg.uid
            if (uid != null) {
                if (msg.isTop()) {
                    waitList4UserDialog.refreshWaitList()
                    AppMethodBeat.o(13300)
                    return
                }
                waitList4UserDialog.removeWaitUser(uid)
            }
        }
        AppMethodBeat.o(13300)
    }

    private fun confirmUpSeat(cRoomUpSeatModel: CRoomUpSeatModel) {
        // Does nothing unless a CRoomCreateModel can be acquired.
        AppMethodBeat.i(13301)
        acquire(CRoomCreateModel::class.java) ?: run {
            AppMethodBeat.o(13301)
            return
        }
        // The seat type comes from chooseValue over isBottomSeat, the model's own seatType and the
        // type looked up from seatID.
        val seatType = chooseValue(cRoomUpSeatModel.isBottomSeat, cRoomUpSeatModel.seatType, getSeatType(cRoomUpSeatModel.seatID))
        // A radio seat while userWaitingType is 0 opens the guard info dialog instead of the
        // queue.
        if (TextUtils.equals(seatType, BottomSeatType.RADIO.seatType) && roomInfoModel.userWaitingType == 0) {
            showRadioGuardInfoDialog(seatType, cRoomUpSeatModel.isBottomSeat)
            AppMethodBeat.o(13301)
            return
        }
        when (seatType) {
            // For gold or guard seats the guard dialog opens only when userWaitingType is 0; any
            // other waiting type makes this call do nothing.
            SeatRole.GOLD.seatType, SeatRole.GUARD.seatType -> {
                if (roomInfoModel.userWaitingType == 0) {
                    showRadioGuardInfoDialog(seatType, cRoomUpSeatModel.isBottomSeat)
                }
            }
            else -> {
                // With speakType 2 a non-bottom seat is taken directly by index after an auth
                // check; all other seats go through the queue dialog with the seat's prompt.
                if (roomInfoModel.speakType == 2 && !cRoomUpSeatModel.isBottomSeat) {
                    enqueueInFreeSpeakMode(cRoomUpSeatModel)
                } else {
                    showUserEnqueueDialog(seatType, cRoomUpSeatModel.seatPrompt)
                }
            }
        }
        AppMethodBeat.o(13301)
    }

    private fun onCancelRequestSpeak(seatType: String) {
        // A cancel or rejection arriving while the queue dialog is closed has no effect.
        AppMethodBeat.i(13302)
        if (!this.waitList4UserDialog.isShowing) {
            AppMethodBeat.o(13302)
            return
        }

        //重置按钮状态
        this.waitList4UserDialog.resetUpSeatViews()
        // For gold or guard requests the queue is closed and the guard dialog reopens. The empty
        // seat type passed on makes showRadioGuardInfoDialog choose state 1.
        if (TextUtils.equals(SeatRole.GOLD.seatType, seatType) || TextUtils.equals(SeatRole.GUARD.seatType, seatType)) {
            waitList4UserDialog.dismiss()
            showRadioGuardInfoDialog("", false)
        }
        AppMethodBeat.o(13302)
    }

    private fun showUserEnqueueDialog(seatType: String?, seatPrompt: String? = null) {
        // Refuses with a toast when the master seat has no uid (null or empty). It also returns
        // while the dialog is open or a request is in flight, so repeated messages cannot stack
        // dialogs.
        AppMethodBeat.i(13303)
        val masterSeatInfo = getMasterSeat(roomInfoModel)
        if (TextUtils.isEmpty(masterSeatInfo?.uid)) {
            ToastUtil.showShortAsync("暂无主持人，无法上麦～")
            AppMethodBeat.o(13303)
            return
        }
        //显示等待列表
        if (this.waitList4UserDialog.isShowing || this.waitList4UserDialog.isRequesting) {
            AppMethodBeat.o(13303)
            return
        }
        // seatRole, type and prompt are written onto the shared dialog before every showing, so
        // each opening replaces the settings of the one before.
        this.waitList4UserDialog.seatRole = SeatRole.getSeatRole(seatType)
        this.waitList4UserDialog.setType("default")
        this.waitList4UserDialog.upSeatPrompt = seatPrompt
        waitList4UserDialog.showDialog(fragmentManager)
        AppMethodBeat.o(13303)
    }

    /**
     * Keeps the last guard dialog so a new result can dismiss it before showing the next one.
     */
    private var radioGuardInfoDialog: RadioGuardInfoDialog? = null
    /**
     * Checks for a host first, then maps the seat type to a dialog state. Only the GOLD seat type
     * gives state 0; GUARD or "" give 1.
     */
    private fun showRadioGuardInfoDialog(selectSeatType: String?, isBottomSeat: Boolean) {
        AppMethodBeat.i(13305)
        val masterSeatInfo = getMasterSeat(roomInfoModel)
        if (TextUtils.isEmpty(masterSeatInfo?.uid)) {
            ToastUtil.showShortAsync("暂无主持人，无法上麦～")
            AppMethodBeat.o(13305)
            return
        }
        showGuardDialog(state = if (selectSeatType != SeatRole.GOLD.seatType) 1 else 0, isBottomSeat = isBottomSeat)
        AppMethodBeat.o(13305)
    }

    private fun showGuardDialog(state: Int, isBottomSeat: Boolean = false) {
        // Returns without a request when there is no master-seat uid or when that uid is the
        // current user. Otherwise it loads the host's guard info for roomId3 and opens the guard
        // dialog from the result.
        AppMethodBeat.i(13306)
        val guardInfoUid = getMasterSeat(roomInfoModel)?.uid
        if (guardInfoUid == null
                || getMasterSeat(roomInfoModel)?.uid == ChatRoomUserManager.instance.uid) {
            AppMethodBeat.o(13306)
            return
        }
        val disposable = ChatRoomApi.getUserGuardInfo(getMasterSeat(roomInfoModel)?.uid, roomId3)
                .subscribeWith(object : ApiSubscriber<UserGuardInfoModel>() {
                    override fun handleData(userGuardInfoModel: UserGuardInfoModel?) {
                        AppMethodBeat.i(13278)
                        // A null result shows nothing and keeps any earlier dialog open.
                        if (userGuardInfoModel == null) {
                            AppMethodBeat.o(13278)
                            return
                        }
                        // Local copy so the bottom-seat rule can override the requested state
                        // without changing the captured parameter.
                        var state = state
                        if (isBottomSeat) {
                            // For example, a bottom seat asked with state 1 switches to state 0
                            // when the host already has a gold guard.
                            if (userGuardInfoModel.goldSeatStatus?.hasGoldGuard() == true) {//底部麦位且已有贵宾守护时，显示贵宾页
                                state = 0
                            }
                        }
                        radioGuardInfoDialog?.dismiss()
                        radioGuardInfoDialog = RadioGuardInfoDialog.newInstance((container as ChatRoomContainer), state, userGuardInfoModel, object : RadioGuardInfoDialog.BuyRadioSeatListener {
                            override fun onSeatRoleChosenWithGuard(seatRole: SeatRole, isRenew: Boolean) {
                                AppMethodBeat.i(13276)
                                // The host uid is read again at click time, so a host change
                                // between loading and clicking uses the new host.
                                this@UpSeatBoard.buyRadioSeat(seatRole, getMasterSeat(roomInfoModel)?.uid, isRenew)
                                AppMethodBeat.o(13276)
                            }

                            override fun onSeatRoleChosen(seatRole: SeatRole) {
                                AppMethodBeat.i(13277)
                                // Choosing a seat without a guard purchase asks for it with
                                // updateWaitType false, so no queue dialog follows.
                                speakRequest(seatRole, false)
                                AppMethodBeat.o(13277)
                            }

                        })
                        radioGuardInfoDialog?.showDialog(fragmentManager)
                        AppMethodBeat.o(13278)
                    }

                })
        register(disposable)
        AppMethodBeat.o(13306)
    }

    /**
     * 下麦弹窗
     */
    private fun showLeaveSeatDialog() {
        AppMethodBeat.i(13296)
        // The click handler splits on who is leaving. A non-host who is not the personal-play
        // owner gives up the seat through speakFinished. Otherwise the user is sent out with
        // kickFromRoom. Each side first asks for confirmation if a game or sleep mode is running.
        LeaveSeatDialog.newInstance(container as ChatRoomContainer, object : LeaveSeatDialog.OnLeaveSeatClickListener {
            override fun onLeaveSeatClick() {
                AppMethodBeat.i(13288)
                if (roomRole != RoomRole.HOST && !(driver?.isPersonalPlay == true && driver?.isCurrentUser(driver?.currentUid) == true)) {
                    // A confirmation appears only when a game is running and the current user is
                    // one of its players.
                    if (acquire(PlayGameModel::class.java)?.gameIng == true && acquire(PlayGameModel::class.java)?.meIsGamePlayer == true) {
                        NewDialogUtil.showConfirmDialog(context, "下麦后无法继续游戏，是否继续操作？", "下麦", "取消", NewDialogUtil.DialogCallback { dialog, action ->
                            AppMethodBeat.i(13284)
                            if (action == NewDialogUtil.DialogAction.POSITIVE) {
                                dialog?.dismiss()
                                // The game is quit before the seat is released.
                                driver?.room?.getPlugin(GamePlugin::class.java)?.quitGame()
                                speakFinished()
                                // The tracking map carries room id and game id; a missing value is
                                // sent as "".
                                val roomMap: MutableMap<String, String> = HashMap(2)
                                roomMap["roomId"] = ChatRoomDriver.instance?.roomId2 ?: ""
                                roomMap["gameId"] = acquire(PlayGameModel::class.java)?.gameId ?: ""
                                YppTracker.trackEvent("ElementId-5E2C6H2E", "PageId-58F7722D", roomMap)
                            } else {
                                dialog?.dismiss()
                            }
                            AppMethodBeat.o(13284)
                        })
                    } else if (acquire(SleepModel::class.java)?.sleeping == true) {
                        // In sleep mode the server must confirm ending it. The seat is released
                        // only when cancelRoomRequest returns true.
                        NewDialogUtil.showConfirmDialog(context, "确定结束连睡模式吗?", "确定", "取消", NewDialogUtil.DialogCallback { dialog, action ->
                            AppMethodBeat.i(13287)
                            if (action == NewDialogUtil.DialogAction.POSITIVE) {
                                dialog?.dismiss()
                                val roomMap: MutableMap<String, String> = HashMap()
                                roomMap["roomId"] = ChatRoomDriver.instance?.roomId2 ?: ""
                                // The elapsed sleep time is sent as text, or "" when the
                                // sleep-time source or its value is missing.
                                roomMap["time"] = acquire(SleepModeBoard.SleepTimeInterface::class.java)?.getSleepTime2()?.toString() ?: ""
                                YppTracker.trackEvent("ElementId-3CD25C9E", "PageId-58F7722D", roomMap)

                                register(ChatRoomApi.cancelRoomRequest(roomId3)
                                        .subscribeWith(object : ApiSubscriber<Boolean>() {
                                            override fun handleData(aBoolean: Boolean?) {
                                                AppMethodBeat.i(13285)
                                                if (aBoolean == true) {
                                                    speakFinished()
                                                }
                                                AppMethodBeat.o(13285)
                                            }
                                        }) as Disposable)
                            } else {
                                dialog?.dismiss()
                            }
                            AppMethodBeat.o(13287)
                        })

                    } else {
                        // With no game or sleep mode, the seat is released at once without a
                        // prompt.
                        speakFinished()
                    }
                } else if ((acquire(PlayGameModel::class.java)?.gameIng == true && acquire(PlayGameModel::class.java)?.meIsGamePlayer == true)
                        || (driver?.isCurrentUserHost() == true && acquire(PlayGameModel::class.java)?.teamIng == true)) {
                    NewDialogUtil.showConfirmDialog(context, "下麦后无法继续游戏，是否继续操作？", "下麦", "取消", NewDialogUtil.DialogCallback { dialog, action ->
                        AppMethodBeat.i(13280)
                        if (action == NewDialogUtil.DialogAction.POSITIVE) {
                            dialog?.dismiss()
                            driver?.room?.getPlugin(GamePlugin::class.java)?.quitGame()
                            // Here leaving ends with kickFromRoom for the current uid rather than
                            // leaveSeat; the plain subscriber ignores the response.
                            register(ChatRoomCommandApi.kickFromRoom(roomId3, driver?.currentUid).subscribeWith(ApiSubscriber<Any?>()) as Disposable)
                            val roomMap: MutableMap<String, String> = HashMap(2)
                            roomMap["roomId"] = ChatRoomDriver.instance?.roomId2 ?: ""
                            roomMap["gameId"] = acquire(PlayGameModel::class.java)?.gameId ?: ""
                            YppTracker.trackEvent("ElementId-5E2C6H2E", "PageId-58F7722D", roomMap)
                        } else {
                            dialog?.dismiss()
                        }
                        AppMethodBeat.o(13280)
                    })
                } else if (acquire(SleepModel::class.java)?.sleeping == true) {
                    // Sleep mode for the host or owner goes through cancelRoomRequest before any
                    // removal.
                    NewDialogUtil.showConfirmDialog(context, "确定结束连睡模式吗?", "确定", "取消", NewDialogUtil.DialogCallback { dialog, action ->
                        AppMethodBeat.i(13283)
                        if (action == NewDialogUtil.DialogAction.POSITIVE) {
                            dialog?.dismiss()
                            val roomMap: MutableMap<String, String> = HashMap()
                            roomMap["roomId"] = ChatRoomDriver.instance?.roomId2 ?: ""
                            roomMap["time"] = acquire(SleepModeBoard.SleepTimeInterface::class.java)?.getSleepTime2()?.toString() ?: ""
                            YppTracker.trackEvent("ElementId-3CD25C9E", "PageId-58F7722D", roomMap)

                            register(ChatRoomApi.cancelRoomRequest(roomId3)
                                    .subscribeWith(object : ApiSubscriber<Boolean>() {
                                        override fun handleData(aBoolean: Boolean?) {
                                            AppMethodBeat.i(13281)
                                            // Only a true result from cancelRoomRequest leads to
                                            // leaving the room. False or null leaves the user
                                            // where they are.
                                            if (aBoolean == true) {
                                                register(ChatRoomCommandApi.kickFromRoom(roomId3, driver?.currentUid).subscribeWith(ApiSubscriber<Any?>()) as Disposable)

                                            }
                                            AppMethodBeat.o(13281)
                                        }
                                    }) as Disposable)
                        } else {
                            dialog?.dismiss()
                        }
                        AppMethodBeat.o(13283)
                    })
                } else {
                    // Without a game or sleep mode, the host or owner is removed at once.
                    register(ChatRoomCommandApi.kickFromRoom(roomId3, driver?.currentUid).subscribeWith(ApiSubscriber<Any?>()) as Disposable)
                }
                AppMethodBeat.o(13288)
            }
        }).showDialog(fragmentManager)
        AppMethodBeat.o(13296)
    }

    private fun speakFinished() {
        AppMethodBeat.i(13296)
        // The seat index is looked up from the current roomInfoModel by the current uid; the plain
        // subscriber ignores the response.
        val disposable: Disposable = ChatRoomCommandApi.leaveSeat(roomId3, getSeatIndexByUid(roomInfoModel, driver?.currentUid))
                .subscribeWith(ApiSubscriber<Any?>())
        register(disposable)
        AppMethodBeat.o(13296)
    }

    private fun buyRadioSeat(seatRole: SeatRole, hostUid: String?, isRenew: Boolean) {
        AppMethodBeat.i(13308)
        // Buys or renews a radio seat of the chosen role under the given host.
        val disposable = ChatRoomApi.switchSeat(roomId3, seatRole.seatType, hostUid)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleData(aBoolean: Boolean?) {
                        AppMethodBeat.i(13254)
                        // Any successful response shows a toast, whatever the Boolean value;
                        // isRenew picks between the renew and open messages.
                        if (isRenew) {
                            ToastUtil.showShortResAsync(R.string.tip_renew_radio_seat_success)
                        } else {
                            ToastUtil.showShortResAsync(R.string.tip_open_radio_seat_success)
                        }
                        AppMethodBeat.o(13254)
                    }

                    override fun onFailure(throwable: Throwable) {
                        AppMethodBeat.i(13256)
                        // For an ApiException, code 8055 opens the balance dialog with a recharge
                        // action, and 9011 starts verification when the context is a
                        // FragmentActivity. Other codes show nothing. Errors that are not
                        // ApiException show the failure toast.
                        if (throwable is ApiException) {
                            if (TextUtils.equals("8055", throwable.getCode())) {
                                ChatRoomDialogHelper.showInsufficientBalanceDialog(context) { _, _ ->
                                    RouterManager.openRecharge()
                                }

                            }
                            if (TextUtils.equals("9011", (throwable as ApiException).code)) {
                                val certificationModel = ApiErrorConvertUtil.toCertificationModel(throwable.ext)
                                // Captured once so the type check and the verify call use the same
                                // context.
                                val context = context
                                if (context is FragmentActivity) {
                                    VerifyHelper.verify(certificationModel, context)
                                }
                            }
                        } else {
                            if (isRenew) {
                                ToastUtil.showShortResAsync(R.string.tip_renew_radio_seat_failed)

                            } else {
                                ToastUtil.showShortResAsync(R.string.tip_open_radio_seat_failed)
                            }
                        }
                        AppMethodBeat.o(13256)
                    }
                })
        register(disposable)
        AppMethodBeat.o(13308)

    }

    private fun speakRequest(seatRole: SeatRole, updateWaitType: Boolean) {
        AppMethodBeat.i(13309)
        // Sends the seat request with a loading dialog tied to the app context. The flag is also
        // forwarded to the server.
        register(ChatRoomCommandApi.setRoomAdmin(roomId3, seatRole.seatType, updateWaitType)
                .compose(RxSchedulers.withContextDialog(ChatRoomModule.getAppContext()))
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    @SuppressLint("CheckResult")
                    override fun handleData(aBoolean: Boolean?) {
                        AppMethodBeat.i(13291)
                        super.handleData(aBoolean)
                        if (updateWaitType) {
                            // Only the forced path updates the room model. The seat type is parsed
                            // as an integer into userWaitingType before the queue dialog opens for
                            // that type.
                            observe(CRoomInfoModel::class.java)?.update(object : Setter<CRoomInfoModel> {
                                override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
                                    AppMethodBeat.i(13290)
                                    model?.userWaitingType = Integer.parseInt(seatRole.seatType)
                                    AppMethodBeat.o(13290)
                                    return model
                                }
                            })
                            showUserEnqueueDialog(seatRole.seatType)
                        }
                        AppMethodBeat.o(13291)
                    }

                    override fun onFailure(throwable: Throwable) {
                        // Code 8110 shows a red toast saying only invited guests may take a seat
                        // during the event. Code 9011 starts verification through the driver
                        // container's context. Any other code fails without a message.
                        AppMethodBeat.i(13293)
                        val throwable1 = throwable as ApiException
                        if (TextUtils.equals(throwable1.getCode(), "8110")) {
                            ToastUtil.showRedAsync("活动期间，受邀嘉宾才可上麦")
                        } else if (TextUtils.equals(throwable1.getCode(), "9011")) {
                            val certificationModel = ApiErrorConvertUtil.toCertificationModel(throwable1.ext)
                            val context = ChatRoomDriver.instance?.container?.context
                            if (context is FragmentActivity) {
                                VerifyHelper.verify(certificationModel, context)
                            }
                        }
                        AppMethodBeat.o(13293)
                    }
                }) as Disposable)
        AppMethodBeat.o(13309)
    }

    //获取空闲房间列表
    private fun getIdleRoomList() {
        // Loads idle-room info for the current room. A null result leaves any current dialog as it
        // is.
        AppMethodBeat.i(13296)
        val disposable: Disposable = ChatRoomApi.getIdleRoomInfo(roomId3).subscribeWith(object : ApiSubscriber<IdleRoomResult>() {
            override fun handleData(idleRoomResult: IdleRoomResult?) {
                AppMethodBeat.i(13257)
                super.handleData(idleRoomResult)
                if (idleRoomResult != null) {
                    // Each result builds a new dialog with its data, replacing any earlier one.
                    idleRoomDialog?.dismiss()
                    idleRoomDialog = IdleRoomDialog.newInstance(idleRoomResult)
                    idleRoomDialog?.showDialog(fragmentManager)
                }
                AppMethodBeat.o(13257)
            }
        })
        register(disposable)
        AppMethodBeat.o(13296)
    }

    private fun enqueueInFreeSpeakMode(cRoomUpSeatModel: CRoomUpSeatModel) {
        AppMethodBeat.i(13301)
        // An unverified user gets a toast here after checkAuth has already opened an auth page. A
        // verified user moves straight to the chosen seat index, and the response is ignored.
        if (checkAuth()) {
            val disposable: Disposable = ChatRoomApi.updateSeatIndex(roomId3, cRoomUpSeatModel.seatID).subscribeWith(object : ApiSubscriber<Boolean?>() {})
            register(disposable)
        } else {
            showToast("请先完成实名认证")
        }
        AppMethodBeat.o(13301)
    }

    private fun checkAuth(): Boolean {
        AppMethodBeat.i(13310)
        // Only "1" counts as verified. "0" opens the auth page; any other value, null included,
        // opens the auth application page. Both unverified cases return false.
        val auth = ChatRoomUserManager.instance.orCreateUserInfo.isAuth
        if ("1" != auth) {
            if ("0" == auth) {
                RouterManager.openAuth()
            } else {
                RouterManager.openAuthApply()
            }
            AppMethodBeat.o(13310)
            return false
        }
        AppMethodBeat.o(13310)
        return true
    }

}
