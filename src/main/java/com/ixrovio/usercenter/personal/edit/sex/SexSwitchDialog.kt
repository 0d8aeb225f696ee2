package com.ixrovio.usercenter.personal.edit.sex

import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.LuxActionSheet

/**
 * Bottom sheet for choosing boy or girl. Save reports the current choice to the listener.
 */
class SexSwitchDialog : LuxActionSheet() {

    private var callback: ((Boolean) -> Unit)? = null
    /**
     * Starts true, so boy shows as selected until the girl row is tapped.
     */
    private var boy = true

    override fun getLayoutId() = R.layout.uc_dialog_sex_switch

    override fun initViews(view: View) {
        AppMethodBeat.i(80973)
        view.findViewById<LinearLayout>(R.id.switchBoyLayout).setOnClickListener {
            AppMethodBeat.i(80946)
            boy = true
            updateSexIcons(true)
            AppMethodBeat.o(80946)
        }
        view.findViewById<LinearLayout>(R.id.switchGirlLayout).setOnClickListener {
            AppMethodBeat.i(80951)
            boy = false
            updateSexIcons(false)
            AppMethodBeat.o(80951)
        }
        view.findViewById<LuxButton>(R.id.switchSave).setOnClickListener {
            AppMethodBeat.i(80958)
            // Sends the current selection without dismissing the sheet. With no listener, the tap
            // does nothing.
            callback?.invoke(boy)
            AppMethodBeat.o(80958)
        }
        // Draws the icons for the starting value, because the click handlers only redraw on a tap.
        updateSexIcons(boy)
        view.findViewById<FrameLayout>(R.id.switchTitle).postInvalidate()
        AppMethodBeat.o(80973)
    }

    /**
     * requireView() throws IllegalStateException if the fragment has no view, so call this only
     * while the view exists.
     */
    private fun updateSexIcons(isBoy: Boolean) {
        AppMethodBeat.i(80980)
        if (isBoy) {
            this@SexSwitchDialog.requireView().findViewById<YppImageView>(R.id.switchBoy)
                .loadResourceId(R.drawable.uc_sex_switch_boy)
            this@SexSwitchDialog.requireView().findViewById<YppImageView>(R.id.switchGirl)
                .loadResourceId(R.drawable.uc_sex_switch_girl_un)
        } else {
            this@SexSwitchDialog.requireView().findViewById<YppImageView>(R.id.switchBoy)
                .loadResourceId(R.drawable.uc_sex_switch_boy_un)
            this@SexSwitchDialog.requireView().findViewById<YppImageView>(R.id.switchGirl)
                .loadResourceId(R.drawable.uc_sex_switch_girl)
        }
        AppMethodBeat.o(80980)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(81000)
        super.onDestroyView()
        AppMethodBeat.o(81000)
    }

    /**
     * The listener receives true for boy and false for girl.
     */
    fun setOnSaveListener(callback: ((Boolean) -> Unit)?) {
        this.callback = callback
    }

    override fun setupWindow(window: Window?) {
        AppMethodBeat.i(80969)
        window?.attributes?.apply {
            // Full width and anchored to the bottom edge, sized to its content.
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
            dimAmount = 0.4F
            window?.attributes = this
        }
        AppMethodBeat.o(80969)
    }


}
