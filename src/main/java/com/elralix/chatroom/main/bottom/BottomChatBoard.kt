/*
 * Drives the chat entry strip of the room's bottom bar. Tapping the chat label opens the emoji
 * input panel, a switch button toggles whether all room messages are visible, and the label
 * becomes unclickable while the user is muted. Mute state arrives two ways: from the room model
 * observer through bindModel, and from MSG_MESSAGE_MUTE_ROOM messages through roomMuteStatus. Both
 * write the same label text and clickability. The filter mode is a shared RoomMsgFilterMode object
 * that initMsgSwitch provides if it is absent and toggleMsgSwitch flips through
 * observe(...).update. setup must run first, since every handler reads the lateinit rootView.
 */
package com.elralix.chatroom.main.bottom

import android.view.ViewGroup
import android.widget.TextView

import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.RoomMsgFilterMode
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId3
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.main.getRoomRole
import com.elralix.chatroom.main.isAdmin
import com.elralix.chatroom.main.isCurrentUser
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.ui.emojis.InputEmojiPanel
import com.elralix.chatroom.util.CommonUtils
import com.velvatra.pattern.Container
import com.velvatra.tracker.YppTracker

class BottomChatBoard(container: Container) : ChatRoomBoard(container) {

    private lateinit var rootView: ViewGroup

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_AT || msgType == BoardMessage.MSG_SHOW_INPUT_PANEL ||
                msgType == BoardMessage.MSG_MESSAGE_MUTE_ROOM ||
                msgType == BoardMessage.MSG_MESSAGE_MUTE_ROOM
    }

    /**
     * MSG_AT carries the text to prefill, cast to String, and MSG_MESSAGE_MUTE_ROOM carries the
     * room mute flag as an Int, where 1 means muted. A payload of another type throws
     * ClassCastException.
     */
    override fun onReceiveMessage(msgType: BoardMessage, obj: Any?) {
        when (msgType) {
            BoardMessage.MSG_AT -> {
                InputEmojiPanel.showWithText(context, true, obj as String)
            }
            BoardMessage.MSG_SHOW_INPUT_PANEL -> {
                InputEmojiPanel.showWithText(context, true, null)
            }
            BoardMessage.MSG_MESSAGE_MUTE_ROOM -> {
                // The mute update edits views, so it is posted to the UI thread, while the input
                // panel calls run on the thread that delivers the message.
                runOnUIThread {
                    roomMuteStatus(obj as Int)
                }
            }
            else -> {
            }
        }
    }

    override fun setup(root: ViewGroup) {
        rootView = root
        // initMsgSwitch runs before the listeners and model binding, so the shared filter mode
        // exists and the icon reflects it from the start.
        initMsgSwitch()
        rootView.findViewById<TextView>(R.id.tvChat).setOnClickListener {
            showInputEmojiDialog()
            YppTracker.trackEvent(
                "ElementId-D2237938", "PageId-58F7722D",
                mapOf("roomId" to container?.getRoomId4())
            )
        }
        rootView.findViewById<TextView>(R.id.btnMsgSwitch).setOnClickListener {
            toggleMsgSwitch()
        }
        // Binds the current model once, then rebinds on each change. The rebind is posted to the
        // UI thread because bindModel edits views.
        bindModel(getRoomCreateModel())
        val observe = observe(CRoomCreateModel::class.java)
        observe?.addObserver {
            runOnUIThread { bindModel(it) }
        }
    }


    private fun bindModel(model: CRoomCreateModel) {
        // A personal mute (muteTime above zero) disables the label for any role. A room-wide mute
        // (roomMute == 1) disables it only when canMute is true, so hosts and admins keep the
        // label clickable.
        if (model.muteTime > 0) {
            //个人禁言
            rootView.findViewById<TextView>(R.id.tvChat).text = "禁言中..."
            rootView.findViewById<TextView>(R.id.tvChat).isClickable = false
        } else if (model.roomMute == 1 && canMute()) {
            //全员禁言
            rootView.findViewById<TextView>(R.id.tvChat).text = "禁言中..."
            rootView.findViewById<TextView>(R.id.tvChat).isClickable = false
        } else {
            rootView.findViewById<TextView>(R.id.tvChat).text = "聊聊天~"
            rootView.findViewById<TextView>(R.id.tvChat).isClickable = true
        }
    }

    /**
     * Only the room-wide flag is checked here. Type 1 with canMute true disables the label, and
     * any other value restores the chat prompt and clickability.
     */
    private fun roomMuteStatus(type: Int) {
        if (type == 1 && canMute()) {
            rootView.findViewById<TextView>(R.id.tvChat).text = "禁言中..."
            rootView.findViewById<TextView>(R.id.tvChat).isClickable = false
        } else {
            rootView.findViewById<TextView>(R.id.tvChat).text = "聊聊天~"
            rootView.findViewById<TextView>(R.id.tvChat).isClickable = true
        }
    }

    private fun canMute(): Boolean {
        // Returns true only when the role is not HOST and the driver reports the current uid as
        // neither admin nor current user. With no driver, both checks compare null to true and
        // pass, so any non-host counts as mutable.
        if (getRoomRole() != RoomRole.HOST && getDriver()?.isAdmin(getDriver()?.getCurrentUid()) != true
            && getDriver()?.isCurrentUser(getDriver()?.getCurrentUid()) != true) {
            return true;
        }
        return false
    }

    private fun showInputEmojiDialog() {
        InputEmojiPanel.show(context, true)
    }

    /**
     * 初始化消息切换模式
     */
    private fun initMsgSwitch() {
        // If no RoomMsgFilterMode has been provided yet, this provides the default with allVisible
        // true and shows the off icon. Otherwise the icon follows the existing mode, so an
        // existing mode is reused rather than reset.
        val msgFilterMode = acquire(RoomMsgFilterMode::class.java)
        if (msgFilterMode == null) {
            provide(RoomMsgFilterMode(true))
            CommonUtils.applyIconTypefaceWithText(rootView.findViewById<TextView>(R.id.btnMsgSwitch), R.string.iconfont_icon_room_msg_off)
        } else {
            CommonUtils.applyIconTypefaceWithText(
                rootView.findViewById<TextView>(R.id.btnMsgSwitch),
                chooseValue(msgFilterMode.allVisible, R.string.iconfont_icon_room_msg_off, R.string.iconfont_icon_room_msg_on)
            )
        }

    }

    /**
     * 切换消息模式
     */
    private fun toggleMsgSwitch() {
        // The icon and toast describe the new mode, chosen from the old value before it is
        // flipped. For example, allVisible true shows the on icon and becomes false. The lambda
        // returns the same object, and a null mode is passed back unchanged.
        observe(RoomMsgFilterMode::class.java)?.update {

            if (null != it) {
                if (it.allVisible) {
                    CommonUtils.applyIconTypefaceWithText(rootView.findViewById<TextView>(R.id.btnMsgSwitch), R.string.iconfont_icon_room_msg_on)
                    showToast("已切换至麦上发言可见")

                    YppTracker.trackEvent("ElementId-A8A6CHDC", "PageId-58F7722D", "roomId", getRoomId3())

                } else {
                    CommonUtils.applyIconTypefaceWithText(rootView.findViewById<TextView>(R.id.btnMsgSwitch), R.string.iconfont_icon_room_msg_off)
                    showToast("已切换至全麦发言可见")

                    YppTracker.trackEvent("ElementId-4G62E3A6", "PageId-58F7722D", "roomId", getRoomId3())

                }
                // Flipping after the branch keeps the icon and toast choice based on the
                // pre-toggle value.
                it.allVisible = !it.allVisible
            }
            it
        }
    }

}
