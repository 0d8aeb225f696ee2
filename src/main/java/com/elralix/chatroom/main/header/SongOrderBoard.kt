/*
 * Wires up the song-order entry in the room header. Tapping it, or receiving MSG_OPEN_SONG_ORDER,
 * opens a SongOrderDialog, while MSG_OPEN_SINGER_SONG opens a SongSheetDialog for the user passed
 * with the message. setup must run before onCreate, because onCreate reads the lateinit singerView
 * to apply the room's showMicOrder flag. Dialogs requested by messages are shown inside
 * runOnUIThread.
 */
package com.elralix.chatroom.main.header

import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.UserModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.ui.singer.SongOrderDialog
import com.elralix.chatroom.ui.singer.SongSheetDialog
import com.elralix.chatroom.util.FastClickLimitUtil
import com.velvatra.pattern.Container
import com.velvatra.tracker.YppTracker

class SongOrderBoard(container: Container) : ChatRoomBoard(container) {
    private lateinit var singerView: View
    private var songOrderDialog: SongOrderDialog? = null

    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(12570);
        singerView = root.findViewById<ConstraintLayout>(R.id.singerSequence)
        singerView.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The container is cast to ChatRoomContainer for the dialog factory, and a new dialog
            // is built on every accepted tap.
            val songOrderDialog = SongOrderDialog.newInstance(container as ChatRoomContainer)
            this.songOrderDialog = songOrderDialog
            songOrderDialog.showDialog(getFragmentManager())
            YppTracker.trackEvent("ElementId-D6GABH42", "PageId-58F7722D", mapOf("roomId" to getRoomId()))

        }
        // The linear interpolator keeps the animation at a constant rate instead of easing in and
        // out on each cycle.
        val operatingAnim =
            AnimationUtils.loadAnimation(context, R.anim.chatroom_mic_order_rotate).apply {
                interpolator = LinearInterpolator()
            }
        val imageView: ImageView = singerView.findViewById(R.id.music_icon)
        imageView.setAnimation(operatingAnim)
        singerView.findViewById<ImageView>(R.id.music_icon).startAnimation(operatingAnim)
        AppMethodBeat.o(12570);
    }

    override fun onCreate() {
        AppMethodBeat.i(12571);
        super.onCreate()
        // The view is shown or hidden from the room's creation model; setup must already have
        // assigned singerView, or the lateinit access throws.
        singerView.setViewVisible(getRoomCreateModel().showMicOrder)
        AppMethodBeat.o(12571);
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(12572);
        var canHandle: Boolean = msgType == BoardMessage.MSG_OPEN_SINGER_SONG || msgType == BoardMessage.MSG_OPEN_SONG_ORDER
        AppMethodBeat.o(12572);
        return canHandle
    }

    override fun onReceiveMessage(msgType: BoardMessage, data: Any?) {
        AppMethodBeat.i(12573);
        when (msgType) {
            BoardMessage.MSG_OPEN_SINGER_SONG -> runOnUIThread {
                // data is cast to UserModel?; a null message gives the dialog a null uid and
                // nickname.
                val userModel = data as UserModel?
                SongSheetDialog.newInstance(
                    container as ChatRoomContainer,
                    userModel?.uid,
                    userModel?.nickname
                ).showDialog(getFragmentManager())
            }
            BoardMessage.MSG_OPEN_SONG_ORDER -> runOnUIThread {
                // Opens the same dialog as a tap on singerView, but without the tap's fast-click
                // check or tracking event.
                val songOrderDialog = SongOrderDialog.newInstance(container as ChatRoomContainer)
                this.songOrderDialog = songOrderDialog
                songOrderDialog.showDialog(getFragmentManager())
            }
            else -> {

            }
        }
        AppMethodBeat.o(12573);
    }
}
