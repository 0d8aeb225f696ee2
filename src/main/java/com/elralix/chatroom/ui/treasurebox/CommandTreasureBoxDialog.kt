/*
 * Shows a dialog that asks the user to send a treasure-box command to the public chat. newInstance
 * stores the command and box id on fields, and onViewCreated renders the command inside coloured
 * text and wires the close and send buttons. sendCommand builds a text attachment, sends it
 * through imChannel2, and only on success dispatches it locally, tells the container to open the
 * box and dismisses. On failure a toast appears and the dialog stays open.
 */
package com.elralix.chatroom.ui.treasurebox

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.TextAttachment
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.IMChannel
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.util.CommonUtils
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.main.imChannel2

/**
 *  Description     : 口令宝箱Dialog
 */

class CommandTreasureBoxDialog : BaseKotlinDialogFragment() {


    /**
     * These fields are set only by newInstance and are not stored in arguments. A fragment rebuilt
     * through its no-arg constructor therefore keeps "" and 0.
     */
    private var command: String = ""
    private var boxId = 0

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_treasure_box_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(14759)
        super.onViewCreated(view, savedInstanceState)
        CommonUtils.applyIconTypeface(requireView().findViewById<TextView>(R.id.tvClose))
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
            dismiss()
        }
        // Each setForegroundColor colours the segment appended just before it. With command "abc",
        // the text reads 发送口令"abc"至公屏开启口令宝箱: the surrounding text is #904200 and abc is #FF5151.
        val spanUtils = SpanUtils()
        spanUtils.append("发送口令\"")
                .setForegroundColor(Color.parseColor("#904200"))
                .append(command)
                .setForegroundColor(Color.parseColor("#FF5151"))
                .append("\"至公屏开启口令宝箱")
                .setForegroundColor(Color.parseColor("#904200"))
        requireView().findViewById<TextView>(R.id.tvCommand).text = spanUtils.create()

        requireView().findViewById<TextView>(R.id.tvSend).setOnClickListener {
            sendCommand()
        }

        AppMethodBeat.o(14759)
    }

    private fun sendCommand() {
        AppMethodBeat.i(14760)
        // If no attachment can be built, the method returns early: nothing is sent and the dialog
        // stays open.
        val message: TextAttachment = MessageListTransit.createTextAttachment(command) ?: run {
            AppMethodBeat.o(14760)
            return
        }
        // If the driver or imChannel2 is null, nothing is sent and no callback runs.
        ChatRoomDriver.getInstance()?.imChannel2?.sendMessage(message, object : IMChannel.SendMessageCallback {
            override fun onSuccess() {
                AppMethodBeat.i(14757)
                // The message is added to the local list first. Then MSG_OPEN_TREASURE_BOX carries
                // boxId to the container, and only then does the dialog close.
                MessageListTransit.dispatchMessage(message)
                ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_OPEN_TREASURE_BOX, boxId)
                dismiss()
                AppMethodBeat.o(14757)
            }

            override fun onFailure(error: Int, message: String?) {
                AppMethodBeat.i(14758)
                // Error 8022 shows the tip_be_mute string resource, and any other error shows the
                // message passed in. The dialog is not dismissed in either case.
                if (error == 8022) {
                    ToastUtil.showShortResAsync(R.string.tip_be_mute)
                } else {
                    ToastUtil.showShortAsync(message)
                }
                AppMethodBeat.o(14758)
            }

        })
        AppMethodBeat.o(14760)
    }

    companion object {
        @JvmStatic
        fun newInstance(command: String, boxId: Int): CommandTreasureBoxDialog {
            AppMethodBeat.i(14754)
            val dialog = CommandTreasureBoxDialog()
            dialog.command = command
            dialog.boxId = boxId
            AppMethodBeat.o(14754)
            return dialog
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(14760)
        super.onDestroyView()

        AppMethodBeat.o(14760)
    }

    /**
     * Returning false stops outside taps from closing the dialog. In this class, only tvClose or a
     * successful send dismisses it.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }
}
