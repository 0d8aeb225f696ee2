/*
 * Shows an invitation prompt in the chat room. Tapping the send button asks the fragment-scoped
 * SleepViewModel to fetch the sleep status for the current room. The dialog watches that view
 * model's sleepStatus LiveData and, once it reports true, closes itself and shows a toast. Another
 * row opens a web page through the router, and a close icon dismisses the dialog. initViews
 * registers the observer, so no result is handled before it has run.
 */
package com.elralix.chatroom.main.middle.sleep

import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil

class InviteSleepDialog : BaseKotlinDialogFragment() {

    companion object {
        fun newInstance(): InviteSleepDialog {
            AppMethodBeat.i(12839)
            val dialog = InviteSleepDialog()
            AppMethodBeat.o(12839)
            return dialog
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the click handler and the
     * observer share one instance.
     */
    private val sleepViewModel: SleepViewModel by lazy {
        AppMethodBeat.i(12846)
        val viewModel = ViewModelProvider(this).get(SleepViewModel::class.java)
        AppMethodBeat.o(12846)
        viewModel
    }

    override fun getLayoutResId() = R.layout.chatroom_dialog_invite_sleep

    override fun initViews() {
        AppMethodBeat.i(12848)
        CommonUtils.applyIconTypeface(mRootView.findViewById<TextView>(R.id.tvRule))
        mRootView.findViewById<LinearLayout>(R.id.llIntimateModeIntro).setOnClickListener {
            RouterManager.openRouterLink(
                "https://h5.example/pandora/905"
            )
        }
        mRootView.findViewById<TextView>(R.id.tvSendInvite).setOnClickListener {
            // Ignore repeated taps in quick succession
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            // With no driver instance, the room id falls back to an empty string, and the fetch is
            // still made with it.
            sleepViewModel.fetchSleepStatus(ChatRoomDriver.getInstance()?.getRoomId() ?: "")
        }
        mRootView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        observeSendResult()
        AppMethodBeat.o(12848)

    }

    private fun observeSendResult() {
        AppMethodBeat.i(12848)
        // Only an explicit true closes the dialog; false or null leaves it open so the user can
        // tap send again.
        sleepViewModel.sleepStatus.observe(this, Observer<Boolean> {
            AppMethodBeat.i(12844)
            if (it == true) {
                dismiss()
                showToast("已发出邀请")
            }
            AppMethodBeat.o(12844)
        })
        AppMethodBeat.o(12848)
    }

    override fun getWindowSizeMode() = 1
}
