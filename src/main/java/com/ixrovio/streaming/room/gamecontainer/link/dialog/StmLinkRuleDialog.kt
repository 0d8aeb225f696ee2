/*
 * Centered dialog that shows the link rules page in a web view, with a button to close it. Touches
 * outside do not cancel it, and the background is dimmed to 0.4. The rule URL comes from
 * H5UrlUtils each time the view is set up.
 */
package com.ixrovio.streaming.room.gamecontainer.link.dialog

import android.view.Gravity
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.H5UrlUtils
import com.mivomex.common.view.BaseDialogFragment
import kotlinx.android.synthetic.main.stm_dialog_link_rule.*

class StmLinkRuleDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_link_rule
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun windowAnimations(): Int {
        return -1
    }

    override fun initView() {
        containerView.easyBackgroundRadius(16f, R.color.lux_c12)

        // Outside touches are disabled, so this button is the way to close the dialog from inside
        // it.
        btnRoger.setOnClickListener {
            dismiss()
        }

        h5View.loadUrl(H5UrlUtils.getLinkRuleUrl())
    }

}
