/*
 * Reacts to play-guide messages. A guide message opens an H5 popup from the attachment's scheme.
 * An up-seat request opens the wait-list dialog for a seat role taken from the seat-up configs.
 * Both UI steps run on the UI thread.
 */
package com.elralix.chatroom.main.common

import android.view.ViewGroup
import com.elralix.chatroom.im.attachment.RoomPlayGuideAttachment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.seatUpConfigs
import com.elralix.chatroom.main.upseat.WaitList4UserDialog
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.router.RouterManager
import com.velvatra.pattern.Container

class PlayGuideBoard(container: Container) : ChatRoomBoard(container) {

    override fun setup(root: ViewGroup?) {
        // do nothing
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_ROOM_PLAY_GUIDE || msgType == BoardMessage.MSG_UP_SEAT_FROM_PLAY_GUIDE
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_ROOM_PLAY_GUIDE -> {
                runOnUIThread {
                    // A null msg yields a null scheme, which is still passed to showH5Popup.
                    val attachment = msg as RoomPlayGuideAttachment?
                    RouterManager.showH5Popup(getFragmentManager(), attachment?.scheme)
                }
            }
            BoardMessage.MSG_UP_SEAT_FROM_PLAY_GUIDE -> {
                showUpSeatDialog()
            }
            else -> {}
        }
    }

    private fun showUpSeatDialog() {
        // Read once into a local, so the emptiness check and the index below see the same list.
        val seatConfigs = seatUpConfigs
        // With no configs the seat falls back to the user role's seat type. Otherwise the first
        // config decides, e.g. configs [A, B] use A's seatType.
        val seat = if (seatConfigs.isNullOrEmpty()) {
            SeatRole.USER.seatType.toInt()
        } else {
            seatConfigs[0].seatType
        }
        runOnUIThread {
            // The cast throws ClassCastException if the container is not a ChatRoomContainer.
            val dialog = WaitList4UserDialog.create(getContainer() as ChatRoomContainer)
            dialog.setSeatRole(SeatRole.getSeatRole(seat))
            // Marks the play guide as the source that opened this dialog.
            dialog.setType("play_guide")
            // Shows the dialog only when it is not already attached to a fragment manager.
            if (!dialog.isAdded) {
                dialog.showDialog(getFragmentManager())
            }
        }
    }
}
