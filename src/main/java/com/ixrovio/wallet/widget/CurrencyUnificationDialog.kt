/*
 * Shows a fixed-width notice dialog. Its body text comes from the "currencyUnification" argument,
 * and it restyles the star, diamond and transform labels with special fonts. Taps outside the
 * dialog do not close it, but its button dismisses it. getDialogWidth, initView2 and the button
 * listener first ask PatchDispatcher: on a supported reply they return its result or skip their
 * body, and otherwise the body runs between paired AppMethodBeat.i and .o calls.
 */
package com.ixrovio.wallet.widget

import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.wallet.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton

/**
 *Description    货币合并弹窗
 */
class CurrencyUnificationDialog : BaseDialogFragment() {

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.wallet_dialog_currency_unification
    }

    /**
     * Width is the dp_300 dimension rounded to whole pixels, unless the dispatcher supplies a
     * value first.
     */
    override fun getDialogWidth(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11151, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(52515);
        val dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.dp_300)
        AppMethodBeat.o(52515);
        return dimensionPixelOffset
    }

    override fun initView2() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11151, 0).isSupported) {
            AppMethodBeat.i(52513);
            // A missing key yields the empty default, so the content view is blank rather than
            // failing, but requireArguments throws if no Bundle was set at all.
            val string = requireArguments().getString("currencyUnification", "")
            requireView().findViewById<TextView>(R.id.tvContent).text = string
            // The views are looked up by id in requireView(), so these ids must exist in the
            // inflated layout for the font calls to receive a view.
            val dinFontUtils = DinFontUtils
            dinFontUtils.applyDinFont(requireView().findViewById(R.id.tvStarValue))
            dinFontUtils.applyDinFont(requireView().findViewById(R.id.tvDiamondValue))
            IconFontUtils.applyIconFont(requireView().findViewById(R.id.tvTransform))
            requireView().findViewById<LuxButton>(R.id.luxBtnIKnow).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 11150, 0).isSupported) {
                        AppMethodBeat.i(52512);
                        dismiss()
                        AppMethodBeat.o(52512);
                    }
                }
            })
            AppMethodBeat.o(52513);
        }
    }

    /**
     * Returning false stops taps outside the dialog from cancelling it, which leaves the button as
     * the close path set up in initView2.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(52522);
        super.onDestroyView()
        AppMethodBeat.o(52522);
    }
}
