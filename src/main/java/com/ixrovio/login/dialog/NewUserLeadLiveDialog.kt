/*
 * Shows a new-user lead dialog with a pulsing receive button and a close button. initViews makes
 * the lead view visible, starts the pulse, wires both buttons, records a tracker event and loads a
 * static drawable. The close button records in LoginSPUtil that the lead was handled and
 * dismisses. The receive button runs whatever callback setReceiveCallback stored and does not
 * dismiss the dialog itself.
 */
package com.ixrovio.login.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.login.R
import com.ixrovio.login.sp.LoginSPUtil
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.login_dialog_new_user_lead.*

class NewUserLeadLiveDialog : BaseQueueDialogFragment(), OnReceiveClickCallback {

    // Null until setReceiveCallback is called; while null, a receive tap only records tracking.
    private var receiveCallback: (() -> Unit)? = null

    override fun setReceiveCallback(receiveCallback: (() -> Unit)?) {
        this.receiveCallback = receiveCallback
    }

    override fun getLayoutId() = R.layout.login_dialog_new_user_lead

    override fun getDimAmount() = 0.8f

    override fun initViews() = AppMethodBeat.i(15834).also {
        yppNewUserLead.visibility = View.VISIBLE
        tvNowReceive.startScaleAnimation()
        setClickListeners()

        YppTracker.trackClick("ElementId-7B98D9CB", "PageId-H89A69BG")

        yppNewUserLead.loadResource(R.drawable.login_new_user_static)
        AppMethodBeat.o(15834)
    }

    private fun setClickListeners() = AppMethodBeat.i(15837).also {
        tvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) = AppMethodBeat.i(15825).also {
                YppTracker.trackClick("ElementId-46C42244", "PageId-H89A69BG")
                // In this dialog only the close button sets this flag; the receive path leaves it
                // untouched.
                LoginSPUtil.getSingleton().setNewUserLead(true)
                dismiss()
            }.also { AppMethodBeat.o(15825) }

        })
        tvNowReceive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) = AppMethodBeat.i(15828).also {
                // Safe-call means nothing runs when no callback was set, and the dialog stays open
                // either way.
                receiveCallback?.invoke()
                YppTracker.trackClick("ElementId-HF46D89E", "PageId-H89A69BG")

            }.also { AppMethodBeat.o(15828) }

        })
        AppMethodBeat.o(15837)
    }

    // Taps outside the dialog do not close it.
    override fun canceledOnTouchOutside(): Boolean = false

    private fun View.startScaleAnimation() = AppMethodBeat.i(15844).also {
        val animatorSet = AnimatorSet()
        // Each axis goes 1 → 1.2 → 1, and repeatCount -1 repeats forever, so the button keeps
        // pulsing in the 800 ms cycles that the AnimatorSet sets below.
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f, 1f).apply {
            repeatCount = -1
        }
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f).apply {
            repeatCount = -1
        }
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 800
        animatorSet.start()
        AppMethodBeat.o(15844)
    }

    override fun onDestroyView() = AppMethodBeat.i(15840).also {
        super.onDestroyView()
        AppMethodBeat.o(15840)
    }
}
