/*
 * Shows a dialog with a contact QQ number and lets the user copy it. The number comes from the
 * stored app config, or from a fixed fallback when the config or its field is empty. bindViews
 * formats the number into either a caller-supplied string resource or a default one. newInstance
 * stores that resource id in the arguments bundle under resIdKey, and bindViews reads it back, so
 * a custom text needs the dialog to be built through newInstance. The copy button writes the
 * number to the clipboard, shows a snackbar and dismisses the dialog, while cancel only dismisses
 * it.
 */
package com.ixrovio.usercenter.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.ixrovio.userinfo.bean.AppConfig
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.uc_dialog_customer.*

class CustomerDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        AppMethodBeat.i(16583)
        val layoutId = R.layout.uc_dialog_customer
        AppMethodBeat.o(16583)
        return layoutId
    }

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(16583)
        // Width is 72% of the screen width, truncated toward zero; e.g. a 1080-pixel-wide screen
        // gives 777.6, stored as 777.
        val dialogWidth = (0.72 * ScreenUtil.getScreenWidth()).toInt()
        AppMethodBeat.o(16583)
        return dialogWidth
    }

    override fun bindViews() {
        AppMethodBeat.i(16584)
        val arguments = arguments
        // The number is read once here, so the displayed text and the copied value are the same
        // string.
        val contactQQ = getContactQQ()
        if (arguments != null) {
            // -1 means no custom text resource was passed in
            val resId = arguments.getInt(resIdKey, -1)
            if (resId == -1) {
                tvCustomerContent.text = getString(R.string.uc_customer_number_text, contactQQ)
            } else {
                tvCustomerContent.text = getString(resId, contactQQ)
            }
        } else {
            tvCustomerContent.text = getString(R.string.uc_customer_number_text, contactQQ)
        }
        tvCopy.setOnClickListener {
            AppMethodBeat.i(16581)
            copyToClipboard(contactQQ)
            SnackBarUtil.show("复制成功")
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(16581)
        }
        tvCancel.setOnClickListener {
            AppMethodBeat.i(16582)
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(16582)
        }
        AppMethodBeat.o(16584)
    }

    private fun copyToClipboard(string: String) {
        AppMethodBeat.i(16585)
        // context!! throws if the fragment is detached; this method is called only from the copy
        // click handler.
        val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever is currently on the clipboard with the number under a fixed label.
        clipboard.primaryClip = ClipData.newPlainText("QQ", string)
        AppMethodBeat.o(16585)
    }

    private fun getContactQQ(): String {
        AppMethodBeat.i(16586)
        val mContactQQ: String
        val generalInfoPreference = GeneralPreference.getInstance()
        val appConfig: AppConfig? = generalInfoPreference.appConfig
        // A null or empty contactQQ also falls back, so the dialog text never carries an empty
        // number.
        if (appConfig != null && !TextUtils.isEmpty(appConfig.contactQQ)) {
            mContactQQ = appConfig.contactQQ
        } else {
            mContactQQ = "123456789"
        }
        AppMethodBeat.o(16586)
        return mContactQQ
    }


    override fun onDestroyView() {
        AppMethodBeat.i(16584)
        super.onDestroyView()

        AppMethodBeat.o(16584)
    }

    companion object {

        /**
         * Argument key shared by newInstance and bindViews, so both read and write the same bundle
         * entry.
         */
        private var resIdKey = "connentresid"

        fun newInstance(resid: Int): CustomerDialog {
            AppMethodBeat.i(16580)
            val customerDialog = CustomerDialog()
            val bundle = Bundle()
            bundle.putInt(resIdKey, resid)
            customerDialog.arguments = bundle
            AppMethodBeat.o(16580)
            return customerDialog
        }
    }
}
