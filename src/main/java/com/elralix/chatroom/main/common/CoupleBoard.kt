/*
 * Shows couple invitations in one dialog. On an invite message it builds the dialog the first
 * time, adds later invitations to that same instance, and shows it after each message.
 */
package com.elralix.chatroom.main.common

import android.view.ViewGroup
import com.elralix.chatroom.im.attachment.CoupleInviteAttachment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.couple.InviteMakeCoupleDialog
import com.elralix.chatroom.main.getFragmentManager
import com.velvatra.pattern.Container

class CoupleBoard(container: Container): ChatRoomBoard(container) {
    /**
     * Kept across messages so that repeated invites stack into one dialog rather than opening
     * several.
     */
    private var dialog: InviteMakeCoupleDialog? = null

    override fun setup(root: ViewGroup?) {
        // do nothing
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_COUPLE_INVITE
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_COUPLE_INVITE -> {
                // The dialog is built and shown on the UI thread. The nullable cast lets a null
                // msg through to the dialog as a null attachment.
                runOnUIThread {
                    val attachment = msg as CoupleInviteAttachment?
                    if (dialog == null) {
                        dialog = InviteMakeCoupleDialog.newInstance(attachment)
                    } else {
                        dialog?.addCouple(attachment)
                    }
                    // Called for every invite, including when the dialog already existed and only
                    // had an attachment added.
                    dialog?.showDialog(getFragmentManager())
                }
            }
            else -> {}
        }
    }
}
