/*
 * Keeps a map from seat index to SeatView, filled by setSeatView, and binds each view to the seat
 * with the same index in the room's seat list. Each room info change rebinds every seat on the UI
 * thread. Clicks and the speak and emoji board messages reach a seat view by looking up the seat
 * in the room info. A seat with no registered view is skipped on each of these paths.
 */
package com.elralix.chatroom.main.seat

import android.text.TextUtils
import android.view.View
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.attachment.EmojiAttachment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.UserInfoModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getSeatByIndex
import com.elralix.chatroom.main.getSeatByUid
import com.elralix.chatroom.main.roomInfoModel
import com.elralix.chatroom.model.SeatUIStyle
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.widget.seat.SeatView
import com.velvatra.pattern.Container

/**
 * 麦位模板的基类：子类在 setup 里填好布局并用 setSeatView 登记每个麦位；
 * 房间信息变化时刷新所有麦位，说话与表情显示在对应的麦位上。
 */
open class SeatBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * Subclasses assign it before reading it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRootView: View

    // 麦位编号 -> 麦位 View
    private val seatViews = LinkedHashMap<String, SeatView>()

    /**
     * 每行的麦位数
     */
    open fun getRowSize(): Int = 4

    /**
     * Registering an index again replaces the earlier view. The new view is bound at once if the
     * room already has that seat, without waiting for the next room info change.
     */
    fun setSeatView(seatIndex: String, seatView: SeatView) {
        seatViews[seatIndex] = seatView
        seatView.setSeatClickedListener(object : SeatView.SeatClickedListener {
            override fun onSeatClicked(view: SeatView) {
                onGuestSeatClicked(view)
            }
        })
        getSeatByIndex(roomInfoModel, seatIndex)?.let { seatView.bindModel(it) }
    }

    override fun onCreate() {
        super.onCreate()
        // The refresh is moved onto the UI thread because it binds views.
        observe(CRoomInfoModel::class.java)?.addObserver { runOnUIThread { updateAllSeats() } }
    }

    /**
     * 按房间信息刷新每个已登记的麦位
     */
    open fun updateAllSeats() {
        // A null seat list changes nothing. A seat without a seatIndex matches only a view
        // registered under an empty index.
        roomInfoModel.seatList?.forEach { seat ->
            seatViews[seat.seatIndex ?: ""]?.bindModel(seat)
        }
    }

    /**
     * 空麦位弹出排麦，有人的麦位打开用户资料卡
     */
    open fun onGuestSeatClicked(seatView: SeatView) {
        // A seat index that is missing from the room info is treated like an empty seat.
        val seat = getSeatByIndex(roomInfoModel, seatView.seatID)
        if (seat == null || TextUtils.isEmpty(seat.uid)) {
            dispatchMessage(BoardMessage.MSG_DIALOG_SHOW_ENQUEUE, seatView.seatID)
        } else {
            dispatchMessage(BoardMessage.MSG_USER_INFO, UserInfoModel(seat.uid))
        }
    }

    fun getSeatViewByUid(uid: String?): SeatView? = findSeatView(uid)

    /**
     * gender "1" is male: a male user matches a MALE seat, any other user a FEMALE seat
     */
    fun isSameSex(gender: String?, seatView: SeatView): Boolean {
        return seatView.getSeatUiStyle() == if (CommonUtils.isOneFlag(gender)) SeatUIStyle.MALE else SeatUIStyle.FEMALE
    }

    private fun findSeatView(uid: String?): SeatView? {
        // A user on no seat gives null, and so does a seat whose index has no registered view.
        val seat = getSeatByUid(roomInfoModel, uid) ?: return null
        return seatViews[seat.seatIndex ?: ""]
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        // Only these two message types reach onReceiveMessage.
        return msgType == BoardMessage.MSG_SEAT_START_SPEAK || msgType == BoardMessage.MSG_SEAT_SHOW_EMOJI
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            // A msg that is not a String is looked up as a null uid.
            BoardMessage.MSG_SEAT_START_SPEAK -> runOnUIThread { findSeatView(msg as? String)?.playRippleOnce() }
            BoardMessage.MSG_SEAT_SHOW_EMOJI -> {
                // A msg that is not an EmojiAttachment is dropped before any UI work, and a null
                // result array becomes an empty list.
                val attachment = msg as? EmojiAttachment ?: return
                runOnUIThread {
                    findSeatView(attachment.uid)?.showEmoji(attachment.emotionUrl, attachment.getResultArray() ?: listOf())
                }
            }
            else -> {
            }
        }
    }
}
