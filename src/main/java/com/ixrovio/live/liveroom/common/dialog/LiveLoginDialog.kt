/*
 * Shows a fixed-width login prompt whose text includes the app's currency name. The login button
 * clears the current account session and then dismisses the dialog. The close button only
 * dismisses it.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.velvatra.accountservice.AccountService
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil

@PageId(name = "f3d63e64-9ded-48c1-823d-5f0a8809f512")
class LiveLoginDialog : ManagedDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.live_dialog_login
    }

    override fun getDialogWidth(): Int {
        // The 270 dp width is converted to pixels for the current screen density.
        return ScreenUtil.dp2px(270f)
    }

    override fun windowAnimations(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun initView2() {
        requireView().findViewById<TextView>(R.id.tvContent).text = getString(R.string.live_doodle_to_login_text, CommonUtils.currencyName)
        requireView().findViewById<TextView>(R.id.btnLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The session is cleared before dismiss runs, so it is already gone by the time
                // the dialog closes.
                AccountService.getInstance().clearSession()
                dismiss()
            }
        })
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): LiveLoginDialog {
            return LiveLoginDialog()
        }
    }
}
