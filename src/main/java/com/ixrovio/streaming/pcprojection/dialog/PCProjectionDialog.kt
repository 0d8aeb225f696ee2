/*
 * Shows a bottom sheet with two ways to project to a PC. One panel opens the screencasting
 * tutorial page through an ARouter route, and the other runs the caller's callback. Both panels
 * then dismiss the sheet.
 */
package com.ixrovio.streaming.pcprojection.dialog

import android.view.View
import android.widget.RelativeLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.basemoments.util.PackageUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.H5UrlUtils
import com.mivomex.common.view.BaseBottomSheetFragment

class PCProjectionDialog : BaseBottomSheetFragment() {

    var callback: (() -> Unit)? = null

    companion object {
        fun newInstance(callBack: (() -> Unit)?): PCProjectionDialog {
            val dialog = PCProjectionDialog()
            dialog.callback = callBack
            return dialog
        }
    }

    override fun getLayoutId(): Int = R.layout.stm_dialog_pc_projection

    override fun initView2() {
        // When PackageUtils.isGaigai is true, the tutorial panel is hidden, so its click listener
        // below cannot be reached.
        if( PackageUtils.isGaigai){
            view?.findViewById<RelativeLayout>(R.id.linePanel)?.visibility = View.GONE
        }
        view?.findViewById<RelativeLayout>(R.id.linePanel)?.setOnClickListener {
            ARouter.getInstance()
                    .build("/webpage/entry")
                    .withString("url", H5UrlUtils.getScreencastingTutorialUrl())
                    .navigation()
            dismiss()
        }
        view?.findViewById<RelativeLayout>(R.id.wifiPanel)?.setOnClickListener {
            // If no callback was given, tapping the panel only dismisses the sheet.
            callback?.invoke()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
