/*
 * Shows a fixed-size guide dialog: it loads one remote image and has two buttons, both of which
 * dismiss it. The width comes from getDialogWidth and the height is set in initView2 on the window
 * attributes.
 */
package com.ixrovio.streaming.room.gamecontainer.adventure

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton

class RiskGuideDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_risk_guide
    }

    override fun windowAnimations(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(83427)
        // The width is 292 dp converted to pixels; on a 3x density screen that is 876 px.
        var width:Int = LuxScreenUtil.dp2px(292f)
        AppMethodBeat.o(83427)
        return width
    }

    override fun initView2() {
        AppMethodBeat.i(83430)
        // The height is changed directly on the window attributes, and the change is skipped if
        // the dialog or its window is null.
        dialog?.window?.attributes?.height = LuxScreenUtil.dp2px(357f)
        // btnClose is a TextView styled with the icon font, while btnClose2 is a LuxButton. Both
        // close the dialog the same way.
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.btnClose))
        requireView().findViewById<TextView>(R.id.btnClose).setOnClickListener {
            AppMethodBeat.i(83420)
            dismiss()
            AppMethodBeat.o(83420)
        }
        requireView().findViewById<LuxButton>(R.id.btnClose2).setOnClickListener {
            AppMethodBeat.i(83423)
            dismiss()
            AppMethodBeat.o(83423)
        }
        // The image address is fixed, so the same picture is loaded each time the view is set up.
        requireView().findViewById<YppImageView>(R.id.ivContent).loadString("https://images.example/config/2552f75db2c24170ac28c35edbb9d25a.png")
        AppMethodBeat.o(83430)
    }


    override fun onDestroyView() {
        AppMethodBeat.i(83442)
        super.onDestroyView()
        AppMethodBeat.o(83442)
    }

    companion object {
        fun newInstance(): RiskGuideDialog {
            AppMethodBeat.i(83412)
            val riskGuideDialog = RiskGuideDialog()
            AppMethodBeat.o(83412)
            return riskGuideDialog
        }
    }
}
