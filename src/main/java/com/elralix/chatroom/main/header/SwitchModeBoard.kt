/*
 * Shows a mode-switch control in the chat room header only when the room is personal-play and the
 * current user is its host. Setup wires a click handler that records a click event with the room
 * id and opens the personal room mode dialog. The board takes no board messages. Each method body
 * is bracketed by an AppMethodBeat i/o pair with the same number.
 */
package com.elralix.chatroom.main.header

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.isCurrentUserHost
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.ui.personalroom.SwitchPersonalRoomModeDialog
import com.elralix.chatroom.util.CommonUtils
import com.velvatra.pattern.Container
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import java.util.HashMap

class SwitchModeBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * Null until setup runs, and stays null if the root is null or has no clSwitch view.
     */
    private var switchLayout: View? = null

    init {
        AppMethodBeat.i(12579);
        AppMethodBeat.o(12579);
    }

    override fun setup(root: ViewGroup?) {
        AppMethodBeat.i(12576);
        switchLayout = root?.findViewById(R.id.clSwitch)
        val driver = ChatRoomDriver.getInstance()
        // The mode switch is only offered in a personal-play room to its host
        if (driver != null && driver.isPersonalPlay() && ChatRoomDriver.getInstance()?.isCurrentUserHost() == true) {
            // Only ever set to VISIBLE here, so in other rooms the view keeps the visibility it
            // has from the layout.
            switchLayout?.setVisibility(View.VISIBLE)
            switchLayout?.setOnClickListener { view ->
                AppMethodBeat.i(12575);
                val map = HashMap<String, String>()
                // Falls back to an empty string, so the roomId entry is always in the tracking
                // map.
                val roomId = ChatRoomDriver.getInstance()?.getRoomId2() ?: ""
                map["roomId"] = roomId
                YppTracker.trackClickWithParams("ElementId-888FG8B4", "PageId-58F7722D", map)
                val switchDialog = SwitchPersonalRoomModeDialog.newInstance()
                // The fragment manager comes from this board's container through a safe call, so
                // it may be null here.
                switchDialog.showDialog(this@SwitchModeBoard.getContainer()?.getFragmentManager())
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(12575);
            }
            // The icon typeface is applied only in this host branch.
            root?.findViewById<TextView>(R.id.ivSwitch)?.let { CommonUtils.applyIconTypeface(it) }
        }
        AppMethodBeat.o(12576);

    }
    /**
     * Returns false for every message type, so onReceiveMessage below has nothing to handle.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(12577);
        AppMethodBeat.o(12577);
        return false
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        AppMethodBeat.i(12578);
        AppMethodBeat.o(12578);
    }

}
