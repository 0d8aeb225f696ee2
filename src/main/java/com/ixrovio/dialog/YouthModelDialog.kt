/*
 * Shows a queued dialog built from a YouthInfo passed in its arguments. newInstance stores the
 * info in a Bundle under a private key, and initViews reads it back, fills the content text and
 * wires two buttons. One button opens the scheme through the /webpage/entry route as its url and
 * then closes the dialog, and the other only closes it. The dialog's height depends on screen
 * width, and touches outside do not cancel it.
 */
package com.ixrovio.dialog

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.data.response.YouthInfo
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.velvatra.util.base.ScreenUtil

class YouthModelDialog : BaseQueueDialogFragment() {
    override fun getLayoutId(): Int {
        AppMethodBeat.i(8040)
        val layout_youth_model = R.layout.homepage_dialog_youth
        AppMethodBeat.o(8040)
        return layout_youth_model
    }

    override fun initViews() {
        AppMethodBeat.i(8039)
        // The cast throws if the arguments or the stored info are missing, so the dialog has to be
        // created through newInstance.
        val info = arguments?.getParcelable<YouthInfo>(youthModelKey) as YouthInfo
        requireView().findViewById<TextView>(R.id.tvOpenYouthModel).setOnClickListener {
            val scheme = info.scheme
            // An empty scheme leaves the dialog open and navigates nowhere.
            if (TextUtils.isEmpty(scheme)) return@setOnClickListener
            ARouter.getInstance().build("/webpage/entry").withString("url", scheme)
                .navigation()
            dismiss()
        }
        // With empty alert text, the text from the layout stays in place.
        if (TextUtils.isEmpty(info.alertText).not()) {
            val tvYouthContent = requireView().findViewById<TextView>(R.id.tvYouthContent)
            tvYouthContent.text = info.alertText
        }
        requireView().findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            dismiss()
        }
        AppMethodBeat.o(8039)
    }

    override fun getDialogHeight(): Int {
        AppMethodBeat.i(8040)
        // Height is 70% of screen width, so a screen 1080 px wide gives 756.
        val dialogHeight = (ScreenUtil.getScreenWidth() * 0.7).toInt()
        AppMethodBeat.o(8040)
        return dialogHeight
    }

    override fun isCancelOnTouchOutside(): Boolean {
        return false
    }

    companion object {
        private const val youthModelKey = "youth_model"
        init {
            AppMethodBeat.i(8039)
            AppMethodBeat.o(8039)
        }
        fun newInstance(youthInfo: YouthInfo): BaseQueueDialogFragment {
            AppMethodBeat.i(8036)
            val youthModelDialog = YouthModelDialog()
            val bundle = Bundle()
            bundle.putParcelable(youthModelKey, youthInfo)
            youthModelDialog.arguments = bundle
            AppMethodBeat.o(8036)
            return youthModelDialog
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(8039)
        super.onDestroyView()
        AppMethodBeat.o(8039)
    }
}
