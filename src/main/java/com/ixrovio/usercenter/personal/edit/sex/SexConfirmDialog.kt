package com.ixrovio.usercenter.personal.edit.sex

import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * Centered confirmation dialog. Cancel only dismisses, and confirm only runs the listener.
 */
class SexConfirmDialog : LuxBaseDialogFragment() {

    private var callback: (() -> Unit)? = null

    fun setOnConfirmListener(callback: (() -> Unit)?) {
        this.callback = callback
    }

    override fun getLayoutId() = R.layout.uc_dialog_sex_confirm

    override fun initViews(view: View) {
        AppMethodBeat.i(80920)
        view.findViewById<TextView>(R.id.confirmCancel).setOnClickListener {
            AppMethodBeat.i(80903)
            dismiss()
            AppMethodBeat.o(80903)
        }
        view.findViewById<TextView>(R.id.confirmUpdate).setOnClickListener {
            AppMethodBeat.i(80910)
            // Confirming does not dismiss the dialog, so the listener must close it if needed.
            // With no listener set, the tap does nothing.
            callback?.invoke()
            AppMethodBeat.o(80910)
        }
        AppMethodBeat.o(80920)
    }


    override fun onDestroyView() {
        AppMethodBeat.i(80940)
        super.onDestroyView()
        AppMethodBeat.o(80940)
    }

    override fun setupWindow(window: Window?) {
        AppMethodBeat.i(80918)
        super.setupWindow(window)
        window?.attributes?.apply {
            // Leaves 50dp free on each side. For example, a 1080px screen at 3x density gives 1080
            // - 300 = 780px.
            width = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(100f)
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
            dimAmount = 0.4F
            // Assigning the attributes back is what makes the window apply the changed width,
            // gravity and dim.
            window?.attributes = this
        }
        AppMethodBeat.o(80918)
    }

}
