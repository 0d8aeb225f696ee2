/*
 * Fills one recharge cell from an AbstractDiamondInfo. convert wraps bindDiamond between
 * AppMethodBeat markers. bindDiamond looks up the cell's views, shows the first-recharge tip and
 * the selection mark, and writes the formatted diamond count and yuan price. It also sets fixed
 * blue icons and a selector background whose selected state follows the item.
 */
package com.ixrovio.wallet.recharge

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.response.AbstractDiamondInfo
import com.ixrovio.wallet.recharge.adapter.RechargeDiamondAdapter
import com.ixrovio.wallet.utils.WalletStrUtils
import com.mivomex.common.util.CommonUtils
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxIconFont

class DiamondAdapter : RechargeDiamondAdapter(R.layout.wallet_item_diamond) {

    override fun convert(helper: BaseViewHolder, item: AbstractDiamondInfo) {
        AppMethodBeat.i(50910);
        bindDiamond(helper, item)
        AppMethodBeat.o(50910);
    }

    public fun bindDiamond(helper: BaseViewHolder, item: AbstractDiamondInfo) {
        // Hot-patch hook: a supported patch replaces this method's body
        val patchTempResult = PatchDispatcher.dispatch(arrayOf(helper, item), this, false, 11079, 0)
        // Returning before AppMethodBeat.i keeps this method's i/o markers balanced when the patch
        // takes over.
        if (patchTempResult.isSupported) {
            return
        }
        AppMethodBeat.i(50908);
        val rlRecharge = helper.getView<View>(R.id.rlRecharge)
        val tvCount = helper.getView<LuxIconFont>(R.id.tvYrLiveDiamond)
        val tvAmount = helper.getView<TextView>(R.id.tvAmount)
        val ivDiamond = helper.itemView.findViewById<ImageView>(R.id.ivRechargeIcon)
        val ivSelect =  helper.itemView.findViewById<ImageView>(R.id.ivSelected)
        val tvFirstTips = helper.itemView.findViewById<TextView>(R.id.tvFirstTips)
        setFirstRechargeTips(tvFirstTips, item.isFirstTips)
        helper.setVisible(R.id.ivSelected, item.isSelect)
        tvCount.text = WalletStrUtils.formatNumber(item.amount)
        tvCount.setFont(R.font.lux_din_alternate_bold)
        // The price is turned into a Double for formatDouble, and that result is formatted again
        // by formatNumber before the yuan sign is prefixed.
        tvAmount.text = "¥${WalletStrUtils.formatNumber(CommonUtils.formatDouble(item.price.toDouble()))}"
        ivDiamond.setImageResource(R.drawable.wallet_icon_blue_diamond)
        ivSelect.setImageResource(R.drawable.wallet_label_select_blue)
        rlRecharge.setBackgroundResource(R.drawable.wallet_selector_recharge_diamond)
        // The background is a selector, so this flag picks its selected drawable. It is set on
        // every bind so a reused cell does not keep an earlier item's state.
        rlRecharge.isSelected = item.isSelect
        AppMethodBeat.o(50908);
    }
}
