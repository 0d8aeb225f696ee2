/*
 * Binds each pay channel row from its item and keeps the selection in the items' own isSelect
 * flags. updateSelected rewrites those flags and refreshes the list, and getSelected reads them
 * back. convert draws the check mark from isSelect, so a selection change shows only after a
 * rebind.
 */
package com.ixrovio.live.pages.cashier

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * 半屏收银台支付渠道列表，同一时间最多选中一个渠道
 */
class CashierHalfAdapter : BaseQuickAdapter<PayChannelConfig.PayChannelType, BaseViewHolder>(R.layout.wallet_item_pay_list) {

    override fun convert(helper: BaseViewHolder, item: PayChannelConfig.PayChannelType?) {
        // A null item leaves the row as it was last bound.
        item ?: return
        helper.getView<YppImageView>(R.id.ivIcon).setCircleType(1).loadString(item.icon)
        helper.getView<TextView>(R.id.tvName).apply {
            text = item.name
            isEnabled = item.enable
        }
        helper.setText(R.id.tvChannelDesc, item.desc)
        // INVISIBLE rather than GONE keeps the description area's space when the text is empty.
        helper.getView<View>(R.id.flChannelDescContainer).visibility = if (TextUtils.isEmpty(item.desc)) View.INVISIBLE else View.VISIBLE
        helper.setGone(R.id.ivSelect, item.enable)
        val ivSelect = helper.getView<TextView>(R.id.ivSelect)
        // One TextView shows an icon-font glyph, checked or unchecked per isSelect, tinted blue
        // when selected and grey otherwise.
        IconFontUtils.applyIconFontString(ivSelect, mContext.getString(if (item.isSelect) R.string.wallet_pay_channel_checked else R.string.wallet_pay_channel_uncheck))
        ivSelect.setTextColor(Color.parseColor(if (item.isSelect) "#5283FF" else "#D8D8D8"))
    }

    /**
     * 选中给定渠道，其余取消；传 null 时全部取消
     */
    fun updateSelected(selected: PayChannelConfig.PayChannelType?) {
        // Uses equals, so the given object or any item equal to it is marked; passing null marks
        // none.
        data.forEach { it?.isSelect = it != null && it == selected }
        notifyDataSetChanged()
    }

    /**
     * Returns the first marked item in list order, or null when none is marked.
     */
    fun getSelected(): PayChannelConfig.PayChannelType? = data.firstOrNull { it?.isSelect == true }
}
