/*
 * Maps three guard-related web actions onto messages for the chat room's board container.
 * onPrepare registers the action names. handleEvent checks the bridge context, then picks a branch
 * by action; for the guard-task action, the event's type parameter picks the message. No branch
 * answers the page through the bridge, and every branch does nothing when the driver or its
 * container is absent.
 */
package com.elralix.chatroom.h5.plugin

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class ChatRoomFmGuardPlugin : H5SimplePlugin() {

    private val ACTION_CHATROOM_GUARD_TASK = "chatroom_guardTask"
    private val ACTION_CHATROOM_JOIN_GUARD = "chatroom_joinGuard"
    private val ACTION_CHATROOM_JOIN_GOLD_GUARD = "chatroom_joinGoldGuard"// 立即守护

    /**
     * Key of the event parameter whose value selects the task message below.
     */
    private val TYPE = "type"
    private val TYPE_COLLECT = "collect"
    private val TYPE_SHARE = "share"
    private val TYPE_COMMIT = "commit"
    private val TYPE_REWARD = "reward"

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(10578)
        // A null bridge context, or one without an Android context, drops the event before any
        // message is sent.
        if (bridgeContext == null || bridgeContext.getContext() == null) {
            AppMethodBeat.o(10578)
            return
        }
        when{
            TextUtils.equals(ACTION_CHATROOM_GUARD_TASK, h5Event?.action) -> {
                ChatRoomDriver.getInstance()?.container?.let { container ->
                    when (h5Event?.params?.getString(TYPE)) {
                        TYPE_COLLECT -> container.dispatchMessage(BoardMessage.MSG_SHOW_ROOM_DIALOG)
                        TYPE_SHARE -> container.dispatchMessage(BoardMessage.MSG_ROOM_SHARE)// 分享
                        TYPE_COMMIT -> container.dispatchMessage(BoardMessage.MSG_SHOW_INPUT_PANEL)// 发一条公屏消息
                        TYPE_REWARD -> container.dispatchMessage(BoardMessage.MSG_GIFT_SHOW)// 打赏
                        else -> null
                    }
                }
            }
            TextUtils.equals(ACTION_CHATROOM_JOIN_GUARD, h5Event?.action) -> {
                // Same message as the gold action below, but with no extra argument.
                ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_GUARD_DIALOG_SHOW_UP)// 立即守护
            }
            TextUtils.equals(ACTION_CHATROOM_JOIN_GOLD_GUARD, h5Event?.action) -> {
                ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_GUARD_DIALOG_SHOW_UP,0)//立享守护  0为h5 弹窗类型
            }
            else -> {}
        }
        AppMethodBeat.o(10578)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        AppMethodBeat.i(10579)
        h5EventFilter?.addEvent(ACTION_CHATROOM_GUARD_TASK)
        h5EventFilter?.addEvent(ACTION_CHATROOM_JOIN_GUARD)
        h5EventFilter?.addEvent(ACTION_CHATROOM_JOIN_GOLD_GUARD)
        AppMethodBeat.o(10579)
    }
}
