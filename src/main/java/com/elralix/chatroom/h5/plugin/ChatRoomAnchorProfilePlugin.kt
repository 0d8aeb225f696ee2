/*
 * Turns two actions from an anchor's profile web page into native confirmation dialogs: leaving
 * the current room and dropping a program reservation. onPrepare registers both action names;
 * handleEvent stores the bridge context and shows a dialog whose callback runs later, when the
 * user chooses. Only a positive choice answers the page, with an empty result. Leaving also asks
 * the room container to jump to the given room and records a tracking event.
 */
package com.elralix.chatroom.h5.plugin

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.ChatRoomEntryModel
import com.elralix.chatroom.util.NewDialogUtil
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.tracker.YppTracker

class ChatRoomAnchorProfilePlugin : H5SimplePlugin() {
    private val ACTION_CHATROOM_ANCHOR_PROFILE_LEAVE = "chatroom_anchor_profile_leave_room"
    private val ACTION_CHATROOM_ANCHOR_PROFILE_CANCEL_RESERVE = "chatroom_anchor_profile_cancel_reserve_program"
    /**
     * Written on each accepted event and read inside the dialog callbacks when the user clicks, so
     * a callback answers through whichever context was stored most recently.
     */
    private var mBridgeContext : H5BridgeContext? = null


    override fun handleEvent(
            bridgeContext: H5BridgeContext?,
            h5Event: H5Event?
    ) {
        AppMethodBeat.i(10571)
        // Without a bridge context there is no Android context to host a dialog, so the event is
        // dropped; the trace exit call runs before the early return to keep the enter and exit
        // calls paired.
        if (bridgeContext == null || bridgeContext.getContext() == null) {
            AppMethodBeat.o(10571)
            return
        }

        mBridgeContext = bridgeContext

        if (TextUtils.equals(ACTION_CHATROOM_ANCHOR_PROFILE_LEAVE, h5Event?.action)) {
            //主播主页的 离开房间
            val roomId = h5Event?.params?.getString("roomId")
            // Both values are read now and captured by the callback; either may be null, and a
            // null room id is passed to the entry model unchanged.
            val anchorId = h5Event?.params?.getString("anchorId")

            NewDialogUtil.showDialog(mBridgeContext?.getContext(),
                    "确定离开当前房间",
                    "确定",
                    "取消",
                    NewDialogUtil.DialogCallback() { dialog, action ->
                        AppMethodBeat.i(10569)
                        if (action == NewDialogUtil.DialogAction.POSITIVE) {
                            dialog?.dismiss()
                            ChatRoomDriver.getInstance()?.container?.also { boardContainer ->
                                boardContainer.dispatchMessage(BoardMessage.MSG_ENTRY_JUMP_OTHER, ChatRoomEntryModel().apply {
                                    this.roomId = roomId
                                })
                            }
                            h5Event?.also { mBridgeContext?.sendBridgeResult(it, ResponseData.EMPTY) }

                            var trackParams = HashMap<String, String>(1).apply {
                                // A missing anchor id is sent as an empty string, because the map
                                // holds only non-null values.
                                this["anchorId"] = anchorId ?: ""
                            }
                            YppTracker.trackEvent("ElementId-79ADH4H3", "PageId-58F7722D", trackParams)

                        } else {
                            // Cancelling sends no bridge result, so the page gets no reply for
                            // this event.
                            dialog?.dismiss()
                        }
                        AppMethodBeat.o(10569)
                    })
        } else if (TextUtils.equals(ACTION_CHATROOM_ANCHOR_PROFILE_CANCEL_RESERVE, h5Event?.action)) {
            //不再预约该节目
            NewDialogUtil.showDialog(mBridgeContext?.getContext(),
                    "确定不再预约该节目",
                    "确定",
                    "取消",
                    NewDialogUtil.DialogCallback() { dialog, action ->
                        AppMethodBeat.i(10570)
                        // Unlike leaving, confirming here dispatches nothing to the room; it only
                        // returns an empty result to the page.
                        if (action == NewDialogUtil.DialogAction.POSITIVE) {
                            dialog?.dismiss()
                            h5Event?.also { mBridgeContext?.sendBridgeResult(it, ResponseData.EMPTY) }
                        } else {
                            dialog?.dismiss()
                        }
                        AppMethodBeat.o(10570)
                    })
        }
        AppMethodBeat.o(10571)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        AppMethodBeat.i(10572)
        h5EventFilter?.addEvent(ACTION_CHATROOM_ANCHOR_PROFILE_LEAVE)
        h5EventFilter?.addEvent(ACTION_CHATROOM_ANCHOR_PROFILE_CANCEL_RESERVE)
        AppMethodBeat.o(10572)
    }
}
