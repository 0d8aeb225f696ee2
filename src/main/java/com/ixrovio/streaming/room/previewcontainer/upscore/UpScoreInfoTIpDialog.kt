/*
 * Shows a tip dialog with a fixed title and a caller-supplied message, and its single confirm
 * button dismisses it. newInstance stores the message in the fragment arguments under "msg", and
 * initViews reads it back under the same key. setupWindow dims the background and makes the window
 * a fraction of the screen width that depends on orientation.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.ixrovio.streaming.R
import com.velvatra.lux.Lux
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil

import kotlinx.android.synthetic.main.stm_dialog_up_score_info_tip.*

class UpScoreInfoTIpDialog : LuxBaseDialogFragment() {

    companion object {
        /**
         * The message goes into arguments rather than a field, so the fragment framework restores
         * it when the dialog is recreated.
         */
        fun newInstance(msg: String): UpScoreInfoTIpDialog {
            val arguments = Bundle()
            arguments.putString("msg", msg)
            val upScoreInfoTIpDialog = UpScoreInfoTIpDialog()
            upScoreInfoTIpDialog.arguments = arguments
            return upScoreInfoTIpDialog
        }
    }

    override fun getLayoutId(): Int = R.layout.stm_dialog_up_score_info_tip

    override fun initViews(view: View) {
        tv_title.text = "新用户首单优惠说明"

        // This is null when the dialog was built without newInstance, and the message then shows
        // as empty.
        tv_message.text = arguments?.getString("msg")

        btn_confirm.setOnClickListener { v: View? ->
            dismiss()
        }
    }

    override fun setupWindow(window: Window?) {
        window?.attributes?.apply {
            dimAmount = 0.5f
            width = dialogWidth()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The modified attributes are assigned back to the window so the size and dim changes
            // take effect.
            window.attributes = this
        }
    }

    // For a 1080px screen width, portrait gives (1080 * 0.7866667).toInt() = 849 and landscape
    // gives 648. In landscape the width is the long side of the screen.
    fun dialogWidth(): Int {
        val scrren = LuxScreenUtil.getScreenWidth(Lux.application)
        return if (isLandscape()) {
            (scrren * 0.6).toInt()
        } else {
            (scrren * 0.7866667f).toInt()
        }
    }

    fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
