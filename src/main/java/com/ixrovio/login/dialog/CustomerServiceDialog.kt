/*
 * Shows a customer-service dialog with a contact number from LoginTools, which the user can copy
 * or close. initViews reads the number once, fills the content text and wires two buttons. The
 * copy button passes the number to copyToClipboard, shows a snackbar and dismisses; cancel only
 * dismisses. Each method body is bracketed by an AppMethodBeat.i call and an AppMethodBeat.o call
 * with the same number.
 */
package com.ixrovio.login.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.tools.LoginTools
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.login_dialog_customer.*

class CustomerServiceDialog : BaseRemindDialog() {

    override fun getLayoutId() = R.layout.login_dialog_customer

    // Width is 72% of the screen width, truncated by toInt: a 1080 px screen gives 777.
    override fun getDialogWidth(): Int = AppMethodBeat.i(15808).let {
        (ScreenUtil.getScreenWidth() * 0.72).toInt()
    }.also { AppMethodBeat.o(15808) }

    override fun initViews() {
        AppMethodBeat.i(15810)
        // Read once here; both the content text and the copy handler use this captured value, so
        // later changes are not picked up while the dialog is open.
        val customerQQ = LoginTools.getContactQq()
        tvCustomerContent.text = getString(R.string.login_customer_number_text, customerQQ)
        tvCopy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) = AppMethodBeat.i(15800).also {
                copyToClipboard(customerQQ)
                SnackBarUtil.show("复制成功")
                dismiss()
            }.also { AppMethodBeat.o(15800) }

        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) = AppMethodBeat.i(15804).also {
                dismiss()
            }.also { AppMethodBeat.o(15804) }
        })
        AppMethodBeat.o(15810)
    }

    fun copyToClipboard(customerQQ: String) {
        AppMethodBeat.i(15812)
        val service = EnvironmentService.getInstance()
        // Gets the clipboard through the context held by EnvironmentService, not through the
        // dialog's own context.
        val clipboard = service.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("QQ", customerQQ)
        clipboard.setPrimaryClip(clip)
        AppMethodBeat.o(15812)
    }

    override fun onDestroyView() = AppMethodBeat.i(15821).also {
        super.onDestroyView()
        AppMethodBeat.o(15821)
    }
}
