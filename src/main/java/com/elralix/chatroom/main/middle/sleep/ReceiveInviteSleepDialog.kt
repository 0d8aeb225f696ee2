/*
 * Shows an invitation received from another user and lets the recipient accept or reject it. The
 * sender's id and name travel in the fragment arguments. Accept and reject both call
 * sendSleepRequest on a fragment-scoped SleepViewModel with the room id, the choice and the sender
 * id. The dialog closes itself when that view model's finishSleepResult LiveData emits.
 */
package com.elralix.chatroom.main.middle.sleep

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId

class ReceiveInviteSleepDialog : BaseKotlinDialogFragment() {

    companion object {
        fun newInstance(fromUid: String, fromUserName: String): ReceiveInviteSleepDialog {
            AppMethodBeat.i(12852)
            val dialog = ReceiveInviteSleepDialog()
            // These are kept in the arguments, so a dialog recreated by the system still has them.
            dialog.arguments = Bundle().apply {
                putString("fromUid", fromUid)
                putString("fromUserName", fromUserName)
            }
            AppMethodBeat.o(12852)
            return dialog
        }
    }

    /**
     * Read from the arguments on every access; null when the dialog was built without newInstance.
     */
    val fromUid: String?
        get() = arguments?.getString("fromUid")
    val fromUserName: String?
        get() = arguments?.getString("fromUserName")

    private val sleepViewModel: SleepViewModel by lazy {
        AppMethodBeat.i(12857)
        val viewModel = ViewModelProvider(this).get(SleepViewModel::class.java)
        AppMethodBeat.o(12857)
        viewModel
    }

    override fun getLayoutResId() = R.layout.chatroom_dialog_receive_invite_sleep

    override fun initViews() {
        AppMethodBeat.i(12859)
        mRootView.findViewById<TextView>(R.id.tvAccept).setOnClickListener {
            // A missing room id or sender id is passed as an empty string rather than stopping the
            // request.
            sleepViewModel.sendSleepRequest(
                ChatRoomDriver.getInstance()?.getRoomId() ?: "",
                true,
                fromUid ?: ""
            )
        }
        mRootView.findViewById<TextView>(R.id.tvReject).setOnClickListener {
            sleepViewModel.sendSleepRequest(
                ChatRoomDriver.getInstance()?.getRoomId() ?: "",
                false,
                fromUid ?: ""
            )
        }
        mRootView.findViewById<TextView>(R.id.tvName).text = fromUserName ?: ""
        observeDismiss()
        AppMethodBeat.o(12859)
    }

    private fun observeDismiss() {
        AppMethodBeat.i(12859)
        // Any emitted value dismisses, so a false result closes the dialog the same way as true.
        sleepViewModel.finishSleepResult.observe(this, Observer<Boolean> {
            AppMethodBeat.i(12855)
            dismiss()
            AppMethodBeat.o(12855)
        })
        AppMethodBeat.o(12859)
    }

    override fun getWindowSizeMode() = 1

    /**
     * A tap outside is ignored, so the dialog stays until finishSleepResult emits or it is
     * dismissed some other way.
     */
    override fun isCanceledOnTouchOutside() = false
}
