/*
 * Binds diamond top-up options to list rows. Each row shows the formatted diamond amount, a yuan
 * price, a selected mark and background, and a first top-up tag when the item is flagged.
 * Selection and tag state live on the items themselves. clearSelection and clearFirstTips only
 * reset those flags in data and touch no views, so rows change only after they are bound again.
 */
package com.ixrovio.wallet.recharge.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.response.AbstractDiamondInfo
import com.ixrovio.wallet.utils.WalletStrUtils
import com.mivomex.common.util.CommonUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.LuxIconFont

/**
 * A subclass may pass another layout, but it must contain every view id that convert looks up.
 */
open class RechargeDiamondAdapter constructor(layoutId: Int = R.layout.wallet_item_recharge_diamond) :
    BaseQuickAdapter<AbstractDiamondInfo, BaseViewHolder>(layoutId) {


    override fun convert(helper: BaseViewHolder, item: AbstractDiamondInfo) {
        val rechargeLayout: View = helper.getView(R.id.rlRecharge)
        val tvYrLiveDiamond: LuxIconFont = helper.getView(R.id.tvYrLiveDiamond)
        val tvAmount: TextView = helper.getView(R.id.tvAmount)
        val ivRechargeIcon = helper.itemView.findViewById<ImageView>(R.id.ivRechargeIcon)
        val ivSelect = helper.itemView.findViewById<ImageView>(R.id.ivSelected)
        val tvFirstTips = helper.itemView.findViewById<TextView>(R.id.tvFirstTips)
        // The tag is set on every bind because rows are reused, so a non-first item clears any
        // gradient left by an earlier bind.
        setFirstRechargeTips(tvFirstTips, item.isFirstTips)
        helper.setVisible(R.id.ivSelected, item.isSelect)
        tvYrLiveDiamond.text = WalletStrUtils.formatAmount(item.amount)
        tvYrLiveDiamond.setFont(R.font.lux_din_alternate_bold)
        tvAmount.text = "¥${WalletStrUtils.formatAmount(CommonUtils.formatDouble(item.price.toDouble()))}"
        ivRechargeIcon.setImageResource(R.drawable.wallet_icon_blue_diamond)
        ivSelect.setImageResource(R.drawable.wallet_label_select_blue)
        // The background is a selector, and the isSelected value set next picks which of its
        // states is drawn.
        rechargeLayout.setBackgroundResource(R.drawable.wallet_selector_recharge_diamond)
        rechargeLayout.isSelected = item.isSelect
    }

    /**
     * 设置首充优惠提示
     *
     * @param firstRecharge 是否为首充
     */
    fun setFirstRechargeTips(textView: TextView, firstRecharge: Boolean) {
        if (firstRecharge) {
            val radius = dpToPx(8f).toFloat()
            textView.text = resString(R.string.wallet_firstRechargeGifts)
            val skinBg = GradientDrawable()
            // The values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the top-left and bottom-right corners are rounded by 8 dp.
            skinBg.cornerRadii = floatArrayOf(
                radius, radius, 0f, 0f,
                radius, radius, 0f, 0f
            )
            skinBg.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            skinBg.colors = intArrayOf(
                resColor(R.color.wallet_FF27F3), resColor(R.color.wallet_FFAF6B)
            )
            textView.background = skinBg
        } else {
            // This resets the tag for recycled rows that showed it before.
            textView.text = ""
            textView.background = null
        }
    }

    /**
     * 清除选中状态
     */
    fun clearSelection() {
        for (item in data) {
            item.isSelect = false
        }
    }

    /**
     * 清除首充优惠标记
     */
    fun clearFirstTips() {
        for (item in data) {
            item.isFirstTips = false
        }
    }
}
