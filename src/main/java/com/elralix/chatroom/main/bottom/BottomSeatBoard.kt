/*
 * Drives the chat room's bottom seat controls: up-seat buttons built from the seat configs, a
 * down-seat button and a waiting-queue counter. setup finds the views, builds the buttons and
 * wires their clicks, and all clicks go through seatBoardListener, which sends a dialog message
 * chosen by room role. updateUpSeatButton turns the current room role into three visibility flags,
 * which updateBottomSeatShow then applies; room-info changes and board messages both call into
 * this path. In radio rooms the text of the "上麦" button switches between "上麦" and "守护" according
 * to guard data fetched for the master seat's user. The view fields are assigned in setup, so any
 * update that touches them needs setup to have run first.
 */
package com.elralix.chatroom.main.bottom

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.CRoomSeatUpConfig
import com.elralix.chatroom.entity.DispatchEnterVO
import com.elralix.chatroom.entity.WaitInfoModel
import com.elralix.chatroom.im.attachment.WaitListChangeAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.CRoomUpSeatModel
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getPlayType
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.getRoomRole
import com.elralix.chatroom.main.seatUpConfigs
import com.elralix.chatroom.main.isCurrentUserHost
import com.elralix.chatroom.main.isCurrentUser
import com.elralix.chatroom.main.isPersonalOrGangUpPlay
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.enqueue.MakeUserUpSeatDialog
import com.elralix.chatroom.ui.guard.UserGuardInfoModel
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.ToastUtil
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

import io.reactivex.disposables.Disposable

/**
 * Function:底部板块- 上麦/排序/下麦按钮布局
 */
class BottomSeatBoard(container: Container) : ChatRoomBoard(container) {
    private lateinit var llBottomSeatGroup: LinearLayout
    private lateinit var tvQueue: TextView
    private lateinit var atvDownSeat: TextView
    /**
     * Built on first access, which is either a host tapping the queue in personal or gang-up play
     * or a waiting-list update for such a host; the same instance is reused after that.
     */
    private val hostWaitingDialog by lazy { MakeUserUpSeatDialog.newInstance(container as ChatRoomContainer, "0", 1) }

    // UI 显示按钮
    private var showSeatGroup = false
    private var showDownSeat = false
    private var showQueue = false

    /**
     * Written by upSeatPremise on each up-seat click and read by seatBoardListener when it builds
     * CRoomUpSeatModel, so down-seat and queue clicks carry whatever value the last up-seat click
     * left.
     */
    private var seatType = ""
    /**
     * Master seat uid as last seen; updateBottomUpSeat compares against it so guard status is
     * refetched only when the host changes.
     */
    private var lastHostId: String? = null

    override fun onCreate() {
        super.onCreate()
        // Seeded before observing, so a room-info update for the same host does not trigger a
        // guard fetch.
        lastHostId = getRoomInfoModel().getMasterSeat()?.userInfo?.uid
        observe(CRoomInfoModel::class.java)?.addObserver(object : IObserver<CRoomInfoModel> {
            override fun onChanged(data: CRoomInfoModel?) {
                onRoomInfoChanged(data)
            }

            private fun onRoomInfoChanged(it: CRoomInfoModel?) {
                // 房间信息更新，更新全部按钮
                runOnUIThread(Runnable {
                    updateUpSeatButton()
                    updateBottomUpSeat()
                })
            }

        })
    }

    override fun setup(root: ViewGroup) {
        llBottomSeatGroup = root.findViewById(R.id.llBottomSeatGroup)
        atvDownSeat = root.findViewById(R.id.atvDownSeat)
        tvQueue = root.findViewById(R.id.tvQueue)
        tvQueue.typeface = Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")

        // Only the first two configs get buttons, and a null config list leaves the group empty.
        seatUpConfigs?.forEachIndexed { index, config ->
            if (index >= 2) return@forEachIndexed
            val seatView = assembleSeatView()  // 布局
            // 上麦按钮 通用点击事件
            seatView.setOnClickListener {
                // The check fails only when the privilege is not clickable and has a refuse text;
                // in that case a toast shows and neither the dialog nor the click tracking
                // happens.
                if (upSeatPremise(seatView, config)) {
                    seatBoardListener(config.takePrompt)
                    val map = HashMap<String, String>()
                    map["roomId"] = getRoomId()
                    map["roomType"] = if (getDriver()?.isPersonalPlay() == true) getRoomInfoModel().speakType.toString() else "-1"
                    map["buttonName"] = seatView.text?.toString() ?: ""
                    YppTracker.trackClickWithParams("ElementId-37EBFECE", "PageId-58F7722D", map)
                }
            }
            seatView.text = config.takeName   // 上麦按钮文案
            // 按钮样式设置
            seatView.alpha = if (config.seatType.toString() == SeatRole.BOSS.seatType) {
                getRoomCreateModel().orderPrivilege.clickable().chooseValue(1f, 0.5f)
            } else {
                getRoomCreateModel().upSeatPrivilege.clickable().chooseValue(1f, 0.5f)
            }
            // 抢单麦位逻辑
            var show = true
            // In send-order rooms the GOD button hides for a voice room whose user is not a god or
            // talent, or for a non-voice room whose user is not a big god. With a null
            // dispatchEnterVO both comparisons are false, so the button stays visible.
            if (getPlayType() == PlayType.SEND_ORDER && config.seatType.toString() == SeatRole.GOD.seatType) {
                // 按派单信息决定是否显示大神上麦按钮
                val dispatchEnterVO: DispatchEnterVO? = getRoomCreateModel().dispatchEnterVO
                if (dispatchEnterVO?.isVoiceRoom() == true && getRoomCreateModel().dispatchEnterVO?.isGodOrTalent() == false) {
                    show = false
                } else if (getRoomCreateModel().dispatchEnterVO?.isVoiceRoom() == false
                    && getRoomCreateModel().dispatchEnterVO?.isBigGod() == false
                ) {
                    show = false
                }
            }
            // 不抢单麦位，则隐藏
            seatView.setViewVisible(show)
            // The fixed id lets obtainGuardStatusAndUpdateUpSeatView find this button later to
            // swap its text.
            if ("上麦" == config.takeName) {
                seatView.id = R.id.chatroom_id_seat_up
                if (getPlayType() == PlayType.RADIO) {
                    // 电台房间未守护时显示“守护”
                    acquire(CRoomCreateModel::class.java)?.let {
                        if (!it.getIsGuard()) {
                            seatView.text = "守护"
                        }
                    }
                }
            }
        }

        // 下麦按钮 通用点击事件
        atvDownSeat.setOnClickListener {
            seatBoardListener()
            val map = HashMap<String, String>()
            map["roomId"] = getRoomId()
            map["roomType"] = if (getDriver()?.isPersonalPlay() == true) getRoomInfoModel().speakType.toString() else "-1"
            YppTracker.trackClickWithParams("ElementId-A4934AF9", "PageId-58F7722D", map)
        }


        // Hosts of personal or gang-up rooms open the waiting-list dialog; everyone else gets the
        // same role-based dialog as the other buttons.
        tvQueue.setOnClickListener {
            //房主排序列表
            if (getDriver()?.isPersonalOrGangUpPlay() != true || getRoomRole() != RoomRole.HOST) {
                seatBoardListener()
            } else {
                hostWaitingDialog.showDialog(getFragmentManager())
            }
        }

        // Applies the initial visibility once the views exist.
        updateUpSeatButton()
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return (msgType == BoardMessage.MSG_CMD_REQUEST_SPEAK)
                || (msgType == BoardMessage.MSG_WAITING_LIST_UPDATE)
                || (msgType == BoardMessage.MSG_PERSONAL_UPDATE_WAITING_COUNT)
                || (msgType == BoardMessage.MSG_GUARD_STATUS_CHANGE)
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_CMD_REQUEST_SPEAK -> {
                // 申请状态变更，更新“上麦”按钮
                runOnUIThread(Runnable {
                    updateUpSeatButton()
                })
            }
            BoardMessage.MSG_WAITING_LIST_UPDATE -> {
                // Only a host in personal or gang-up play reacts. The message is expected to be a
                // WaitListChangeAttachment, and the open dialog is refreshed only while it is
                // attached.
                if (getDriver()?.isPersonalOrGangUpPlay() == true && getDriver()?.isCurrentUserHost() == true) {
                    val count = (msg as WaitListChangeAttachment).waitingListCount
                    updateWaitingCount(count)
                    if (hostWaitingDialog.isAdded) {
                        hostWaitingDialog.refreshWaitList()
                    }
                }
            }
            BoardMessage.MSG_PERSONAL_UPDATE_WAITING_COUNT -> {
                // Unlike the waiting-list update, this path fetches the count from the server.
                if (getDriver()?.isCurrentUserHost() == true) {
                    getWaitingCount()
                }
            }

            // 守护状态变更 - 仅电台房间
            BoardMessage.MSG_GUARD_STATUS_CHANGE -> {
                if (getPlayType() == PlayType.RADIO) {
                    runOnUIThread(Runnable {
                        obtainGuardStatusAndUpdateUpSeatView()
                    })
                }
            }
            else -> {
            }
        }
    }

    /**
     * Maps each role to the flags. ENQUEUE shows only the queue, seeded with the user's waiting
     * index; GUEST shows only down-seat; USER shows only the seat group. For example, a host in a
     * personal room who is the current user gets seat group false, down-seat true and queue true.
     */
    private fun updateUpSeatButton() {
        when (getRoomRole()) {
            RoomRole.ENQUEUE -> {
                updateWaitingCount(getRoomInfoModel().userWaitingIndex)
                showSeatGroup = false
                showDownSeat = false
                showQueue = true
            }
            RoomRole.GUEST -> {
                showSeatGroup = false
                showDownSeat = true
                showQueue = false
            }
            RoomRole.HOST -> {
                // 房主是自己, 不显示
                showSeatGroup = getDriver()?.run { isPersonalOrGangUpPlay() && isCurrentUser(getCurrentUid()) } != true
                showDownSeat = false
                showQueue = false

                if (getDriver()?.isPersonalOrGangUpPlay() == true) {
                    //个播和轰趴房
                    showDownSeat = true
                    showQueue = getDriver()?.isCurrentUserHost() == true
                }
            }
            RoomRole.USER -> {
                showSeatGroup = true
                showDownSeat = false
                showQueue = false
            }
        }

        updateBottomSeatShow()
    }

    /**
     * 上麦房间前提
     */
    private fun upSeatPremise(view: View, seatUpConfig: CRoomSeatUpConfig?): Boolean {
        // Yields the config's seat type as a string, or "" when there is no config.
        seatType = (seatUpConfig != null)
            .chooseValue(seatUpConfig?.seatType.toString(), "")
        val it = (seatType == SeatRole.BOSS.seatType)
            .chooseValue(getRoomCreateModel().orderPrivilege, getRoomCreateModel().upSeatPrivilege)
        // A non-clickable privilege with an empty refuse text still returns true, so the click
        // goes ahead.
        if (!it.clickable()) {
            if (!TextUtils.isEmpty(it.refuseDesc)) {
                ToastUtil.showRedAsync(it.refuseDesc)
                return false
            }
        }
        return true
    }

    /**
     * 底部麦位监听
     */
    private fun seatBoardListener(seatUpPrompt: String? = null) {
        // Repeated taps inside the limiter's window are dropped before any dialog message is sent.
        if (FastClickLimitUtil.isFastClick()) {
            return
        }

        // USER gets the up-seat dialog with the stored seat type and prompt; GUEST and HOST get
        // the down-seat dialog; every other role gets the enqueue dialog with the user's waiting
        // type.
        when (getRoomRole()) {
            RoomRole.USER -> {
                if (getPlayType() == PlayType.SEND_ORDER || getPlayType() == PlayType.FUN) {
                }
                dispatchMessage(
                    BoardMessage.MSG_DIALOG_SHOW_UP,
                    CRoomUpSeatModel(true, "", seatType, seatUpPrompt)
                )
            }
            RoomRole.GUEST, RoomRole.HOST -> {
                dispatchMessage(BoardMessage.MSG_DIALOG_SHOW_DOWN)
            }
            else -> {
                dispatchMessage(
                    BoardMessage.MSG_DIALOG_SHOW_ENQUEUE,
                    getRoomInfoModel().userWaitingType.toString()
                )
            }
        }
    }

    /**
     * Each call appends a 42×34 dp centered label with an 8 dp end margin. The layout params are
     * read after addView because the LinearLayout creates them when the view is added.
     */
    private fun assembleSeatView(): TextView {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.background = ResourceUtils.getDrawable(R.drawable.chatroom_bg_chatroom_bottom_seatboard)
        textView.setTextColor(ResourceUtils.getColor(R.color.white))
        llBottomSeatGroup.addView(textView)
        val params = textView.layoutParams as LinearLayout.LayoutParams
        params.marginEnd = ScreenUtil.dp2px(8f)
        params.height = ScreenUtil.dp2px(34f)
        params.width = ScreenUtil.dp2px(42f)
        textView.layoutParams = params
        textView.isFocusable = false
        return textView
    }

    private fun updateBottomSeatShow() {
        llBottomSeatGroup.setViewVisible(showSeatGroup)
        atvDownSeat.setViewVisible(showDownSeat)
        // The queue stays hidden unless its text parses to a positive number. For example, "3"
        // with showQueue true is shown, while "" or "0" stays hidden.
        val hasQueue = !(TextUtils.isEmpty(tvQueue.text)
                || ConvertUtils.toInt(tvQueue.text.toString()) <= 0)
        tvQueue.setViewVisible(showQueue && hasQueue)
    }

    /**
     * A positive count writes the number and shows the view directly, whatever showQueue holds.
     * Zero or less clears the text and showQueue, so a later updateBottomSeatShow keeps it hidden.
     */
    private fun updateWaitingCount(waitingCount: Int) {
        runOnUIThread(Runnable {
            if (waitingCount > 0) {
                tvQueue.text = "" + waitingCount
                tvQueue.setViewVisible(true)
                tvQueue.setBackgroundResource(R.drawable.chatroom_audio_chat_room_queue)
            } else {
                showQueue = false
                tvQueue.text = ""
                tvQueue.setViewVisible(false)
            }
        })
    }

    /**
     * The count is the size of userList in the first returned entry, and a null or empty result
     * counts as 0.
     */
    private fun getWaitingCount() {
        register(
            ChatRoomApi.getWaitList(getRoomId()).subscribeWith(object : ApiSubscriber<List<WaitInfoModel>>() {
                override fun handleData(model: List<WaitInfoModel>?) {
                    super.handleData(model)
                    var countQueue = 0
                    if (model.isNullOrEmpty().not()) {
                        model?.get(0)?.userList?.size?.let {
                            countQueue = it
                        }
                    }
                    updateWaitingCount(countQueue)
                }
            }) as Disposable
        )
    }

    private fun updateBottomUpSeat() {
        // Acts only in radio rooms and only when the master seat's uid differs from the last one
        // seen.
        if (getPlayType() == PlayType.RADIO && lastHostId != getRoomInfoModel().getMasterSeat()?.userInfo?.uid) {
            lastHostId = getRoomInfoModel().getMasterSeat()?.userInfo?.uid
            obtainGuardStatusAndUpdateUpSeatView()
        }
    }

    private fun obtainGuardStatusAndUpdateUpSeatView() {
        // With no host uid, or when the host is the current user, the button is reset to "上麦"
        // without a request.
        if (getRoomInfoModel().getMasterSeat()?.uid.isNullOrEmpty()
            || getRoomInfoModel().getMasterSeat()?.uid == ChatRoomUserManager.instance.uid
        ) {
            llBottomSeatGroup.findViewById<TextView>(R.id.chatroom_id_seat_up)?.text = "上麦"
            return
        }

        register(
                ChatRoomApi.getUserGuardInfo(getRoomInfoModel().getMasterSeat()?.uid, getRoomId()).subscribeWith(object : ApiSubscriber<UserGuardInfoModel>() {
                    override fun handleData(model: UserGuardInfoModel?) {
                        if (null == model) {
                            return
                        }
                        // A seat status of 1 or a guard status of 2 shows "上麦"; any other value
                        // shows "守护". A null model leaves the text as it was.
                        if (model.goldSeatStatus?.seatStatus == 1 || model.guardStatusVO?.guardStatus == 2) {
                            llBottomSeatGroup.findViewById<TextView>(R.id.chatroom_id_seat_up)?.text = "上麦"
                        } else {
                            llBottomSeatGroup.findViewById<TextView>(R.id.chatroom_id_seat_up)?.text = "守护"
                        }
                    }
                }) as Disposable
        )
    }
}
