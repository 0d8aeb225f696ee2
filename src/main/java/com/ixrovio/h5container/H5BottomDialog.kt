/*
 * A bottom sheet offers three actions: refresh, back and cancel, and every one of them dismisses
 * the sheet first. Refresh then sends a "refresh_page" H5Event through the stored bridge context,
 * and back calls finish() on that context's context. Callers create the sheet with newInstance()
 * and should pass setBridgeContext a context before the user taps. If no context is set, refresh
 * and back only close the sheet. Matching AppMethodBeat.i/o numbers bracket each method body.
 */
package com.ixrovio.h5container

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import kotlinx.android.synthetic.main.dialog_h5_bottom.*

class H5BottomDialog : BaseBottomSheetFragment() {

    // Stays null until setBridgeContext is called. While it is null, the refresh and back actions
    // only dismiss the sheet.
    private var bridgeContext: H5BridgeContext? = null

    companion object {
        fun newInstance(): H5BottomDialog {
            AppMethodBeat.i(38269)
            val bottomSheetDialog = H5BottomDialog()
            AppMethodBeat.o(38269)
            return bottomSheetDialog
        }
    }

    override fun getLayoutId() = R.layout.dialog_h5_bottom

    // The tvRefresh, tvBack and btnCancel views come from the synthetic import of
    // dialog_h5_bottom, so they only resolve once the layout has been inflated.
    override fun initView3() {
        AppMethodBeat.i(38290)
        tvRefresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppMethodBeat.i(38274)
                dismiss()
                if (bridgeContext != null) {
                    bridgeContext!!.dispatchEvent(H5Event("refresh_page"))
                }


                AppMethodBeat.o(38274)
            }

        }) //刷新

        tvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppMethodBeat.i(38279)
                dismiss()
                if (bridgeContext != null) {
                    // Ends the screen that holds the bridge, so the page behind the sheet closes
                    // as well.
                    bridgeContext!!.context.finish()
                }

                AppMethodBeat.o(38279)
            }

        }) //退出

        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppMethodBeat.i(38283)
                dismiss()


                AppMethodBeat.o(38283)
            }

        }) //取消
        AppMethodBeat.o(38290)
    }

    fun getBridgeContext(): H5BridgeContext? {
        return bridgeContext
    }

    fun setBridgeContext(bridgeContext: H5BridgeContext?) {
        this.bridgeContext = bridgeContext
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38606)
        super.onDestroyView()
        AppMethodBeat.o(38606)
    }

}
