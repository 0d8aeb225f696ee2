/*
 * A chat-room board that reacts to one message type, MSG_SHOW_UPGRADE_RIGHT_DIALOG, by opening
 * UpgradeRightDialog on the UI thread with the message payload as its argument; setup only keeps
 * the root view.
 */
package com.elralix.chatroom.main.fullscreen.upgrade

import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getFragmentManager
import com.velvatra.pattern.Container

class UpgradeBoard(container: Container) : ChatRoomBoard(container) {

    private var rootView: ViewGroup? = null

    init {
        AppMethodBeat.i(12014)
        AppMethodBeat.o(12014)
    }

    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(12011)
        rootView = root
        AppMethodBeat.o(12011)
    }

    /**
     * Only MSG_SHOW_UPGRADE_RIGHT_DIALOG is claimed, and every other type returns false.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(12012)
        val canHandle = msgType == BoardMessage.MSG_SHOW_UPGRADE_RIGHT_DIALOG
        AppMethodBeat.o(12012)
        return canHandle
    }

    override fun onReceiveMessage(msgType: BoardMessage, b: Any?) {
        AppMethodBeat.i(12013)
        when (msgType) {
            // The payload is cast to String? inside the UI-thread block, so a null payload reaches
            // newInstance as null.
            BoardMessage.MSG_SHOW_UPGRADE_RIGHT_DIALOG -> runOnUIThread {
                AppMethodBeat.i(12010)
                UpgradeRightDialog.newInstance(b as String?).showDialog(getFragmentManager())
                AppMethodBeat.o(12010)
            }
            else -> {}
        }
        AppMethodBeat.o(12013)
    }
}
