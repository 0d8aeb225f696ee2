/*
 * Shows a fixed push-tip dialog whose content comes entirely from its layout. initView gives the
 * cancel button its icon font and makes both the cancel and open buttons simply dismiss the
 * dialog.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog

import android.annotation.SuppressLint
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import kotlinx.android.synthetic.main.stm_dialog_push_tip.*

class PushTipDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_push_tip
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        AppMethodBeat.i(95731)
        IconFontUtils.applyIconFont(cancelBnt)
        cancelBnt?.setOnClickListener {
            dismiss()
        }

        // The open button does nothing beyond dismissing, exactly like cancel.
        openBnt?.setOnClickListener {
            dismiss()
        }
        AppMethodBeat.o(95731)
    }

    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    override fun onDestroyView() {
        AppMethodBeat.i(95739)
        super.onDestroyView()
        AppMethodBeat.o(95739)
    }

    companion object
}
