/*
 * Shows a centred, dimmed dialog with the price breakdown of a customized gift, built from one
 * CustomizationBasicInfo. newInstance stores that info in the fragment arguments under the key
 * "info", and initView2 reads it back from there. initView2 then fills the count, the total and
 * base price lines, and the list of extra items, whose rows PriceDetailAdapter draws. If the
 * arguments or the stored info are missing, no view is filled and the close button gets no
 * listener.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.adapter.PriceDetailAdapter
import com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.bean.CustomizationBasicInfo
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.BaseDialogFragment
import kotlinx.android.synthetic.main.live_customization_price_detail_dialog.*

class CustomizationPriceBasicDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(priceInfo: CustomizationBasicInfo): CustomizationPriceBasicDialog {
            AppMethodBeat.i(94973)
            val fragment = CustomizationPriceBasicDialog()
            // The info is kept in the arguments rather than in a field, so initView2 can read it
            // back from there under the same key.
            fragment.arguments = Bundle().apply {
                putParcelable("info", priceInfo)
            }
            AppMethodBeat.o(94973)
            return fragment
        }
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun windowAnimations(): Int = -1

    override fun getLayoutId(): Int {
        return R.layout.live_customization_price_detail_dialog
    }

    override fun initView2() {
        AppMethodBeat.i(94977)
        arguments?.let {
            // The key must match the one written in newInstance; a null result leaves the whole
            // block, so the close listener is not set either.
            val basicsInfo = it.getParcelable<CustomizationBasicInfo>("info") ?: return@let
            tvCount.text = basicsInfo.giftCount.toString()
            val iconSize = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_12)
            // Both price lines use the same icon sized to iconSize on each side, then a space and
            // the number; a totalPrice of 30 shows as the icon followed by " 30".
            tvTotalPrice.text = SpanUtils()
                .appendImage(R.drawable.live_basics_price_icon, 2)
                .setImageWidth(iconSize)
                .setImageHeight(iconSize)
                .append(" " + basicsInfo.totalPrice.toString()).create()

            tvBasicsPrice.text = SpanUtils()
                .appendImage(R.drawable.live_basics_price_icon, 2)
                .setImageWidth(iconSize)
                .setImageHeight(iconSize)
                .append(" " + basicsInfo.giftPrice.toString()).create()

            // One row is drawn for each PriceInfo in priceArray; an empty list shows no rows.
            rvPriceDetail.adapter = PriceDetailAdapter(basicsInfo.priceArray)
            containerView.easyBackgroundRadius(14f, R.color.lux_c12)

            IconFontUtils.applyIconFont(tvClose)
            // Tapping close only dismisses the dialog; nothing is handed back to the caller.
            tvClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppMethodBeat.i(94976)
                    dismiss()
                    AppMethodBeat.o(94976)
                }

            })
        }
        AppMethodBeat.o(94977)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(94988)
        super.onDestroyView()
        AppMethodBeat.o(94988)
    }
}
