/*
 * Shows a reminder dialog with a message, an optional left button and a right button, built
 * through the companion factories. The factories pack the texts into the fragment arguments, and
 * initViews reads them back. When no left text was given, initViews hides the left button and its
 * divider. setViewClickListener returns the dialog for chaining. Each button dismisses first and
 * then calls the matching DialogViewClick method.
 */
package com.ixrovio.login.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import kotlinx.android.synthetic.main.login_dialog_sim_remind.*

class RemindDialog : BaseRemindDialog() {

    companion object {
        /**
         * Passes null as the left text, so the dialog shows only the right button.
         */
        fun create(content: String, right: String): RemindDialog {
            return AppMethodBeat.i(15857).let {
                createWithLeft(content, null, right)
            }.also { AppMethodBeat.o(15857) }
        }

        fun createWithLeft(content: String, left: String?, right: String): RemindDialog = AppMethodBeat.i(15860).let {
            val bundle = Bundle()
            bundle.putString("dialog_content", content)
            bundle.putString("dialog_left", left)
            bundle.putString("dialog_right", right)
            RemindDialog().also { it.arguments = bundle }
        }.also {
            AppMethodBeat.o(15860)
        }

    }

    override fun getLayoutId() = R.layout.login_dialog_sim_remind

    private var viewClickListener: DialogViewClick? = null

    // Inside let, this is still the dialog, so the call can be chained right after create or
    // createWithLeft.
    fun setViewClickListener(viewClickListener: DialogViewClick) = AppMethodBeat.i(15876).let {
        this.viewClickListener = viewClickListener
        this
    }.also {
        AppMethodBeat.o(15876)
    }

    // Takes 80% of the width that BaseRemindDialog reports and truncates it: a base of 1000 gives
    // 800.
    override fun getDialogWidth(): Int  = AppMethodBeat.i(15881).let {
        (super.getDialogWidth() * 0.8).toInt()
    }.also { AppMethodBeat.o(15881) }

    override fun initViews() = AppMethodBeat.i(15879).also {
        val content = arguments?.getString("dialog_content", "")
        // A left text stored as null by create comes back as the default, which TextUtils.isEmpty
        // treats as empty, so the left button and divider are hidden.
        val left = arguments?.getString("dialog_left", "")
        val right = arguments?.getString("dialog_right", "")
        tvContent.text = content
        if (TextUtils.isEmpty(left)) {
            tvLeft.visibility = View.GONE
            tvLine.visibility = View.GONE
        } else {
            tvLeft.visibility = View.VISIBLE
            tvLine.visibility = View.VISIBLE
            tvLeft.text = left
        }
        tvRight.text = right
        // Both handlers dismiss before notifying. Without setViewClickListener, a tap only
        // dismisses.
        tvLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) = AppMethodBeat.i(15865).also {
                dismiss()
                viewClickListener?.onLeftClick()
            }.also { AppMethodBeat.o(15865) }
        })

        tvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) = AppMethodBeat.i(15870).also {
                dismiss()
                viewClickListener?.onRightClick()
            }.also { AppMethodBeat.o(15870) }


        })
    }.also { AppMethodBeat.o(15879) }

    override fun onDestroyView() = AppMethodBeat.i(15897).also {
        super.onDestroyView()
        AppMethodBeat.o(15897)
    }
}
