/*
 * Binds each WalletPayChannel row of a pay-channel list: the root's enabled state, the icon, the
 * name and a check mark. convert fetches the row's views once and hands them to three private
 * helpers. Each helper reads only the item and the adapter-wide enabledFlag. A row is usable only
 * when item.enable and enabledFlag are both true: then the root is enabled, the icon opaque and
 * the name black. Otherwise the root is disabled, the icon at half alpha and the name light grey.
 * The check mark depends only on item.selected.
 */
package com.ixrovio.wallet.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.request.WalletPayChannel
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 支付方式item
 */
class PayChannelItemAdapter : BaseQuickAdapter<WalletPayChannel, BaseViewHolder>(R.layout.wallet_layout_item_pay_item_channel) {

    /**
     * This is ANDed with every item's enable, and convert reads it only while binding. Setting it
     * to false dims and disables rows only when they are next bound.
     */
    var enabledFlag: Boolean = true //是否开启状态：false关闭
    var selectableFlag: Boolean = true

    override fun convert(helper: BaseViewHolder, item: WalletPayChannel) {
        if (PatchDispatcher.dispatch(arrayOf(helper, item), this, false, 11058, 0).isSupported) return
        AppMethodBeat.i(50355)
        val rLRoot = helper.getView<RelativeLayout>(R.id.rLRoot)
        val ivChannelIcon = helper.getView<YppImageView>(R.id.ivChannelIcon)
        val llSelect = helper.getView<LinearLayout>(R.id.llSelect)
        val ivSelectState = helper.getView<TextView>(R.id.ivSelectState)
        val tvChannelName = helper.getView<TextView>(R.id.tvChannelName)

        // bindIcon and bindName use the same condition, so click state and look stay in step. For
        // example, enable=true with enabledFlag=false gives a disabled, dimmed row.
        rLRoot.setEnabled(item.enable && enabledFlag)

        bindIcon(ivChannelIcon, item)

        bindName(tvChannelName, item)

        bindSelectState(ivSelectState, item)
        AppMethodBeat.o(50355)
    }

    private fun bindIcon(ivChannelIcon: YppImageView, item: WalletPayChannel) {
        if (PatchDispatcher.dispatch(arrayOf(ivChannelIcon, item), this, false, 11058, 1).isSupported) return
        AppMethodBeat.i(50362)
        if (enabledFlag && item.enable) {
            ivChannelIcon.setAlpha(1f)
        } else {
            ivChannelIcon.setAlpha(0.5f)
        }
        // The image loads in every state; only its alpha differs.
        ivChannelIcon.loadString(item.icon)
        AppMethodBeat.o(50362)
    }

    private fun bindName(tvChannelName: TextView, item: WalletPayChannel) {
        if (PatchDispatcher.dispatch(arrayOf(tvChannelName, item), this, false, 11058, 2).isSupported) return
        AppMethodBeat.i(50366)
        tvChannelName.text = item.name
        if (enabledFlag && item.enable) {
            tvChannelName.setTextColor(ContextCompat.getColor(mContext, R.color.black_11))
        } else {
            tvChannelName.setTextColor(ContextCompat.getColor(mContext, R.color.color_D8D8D8))
        }
        AppMethodBeat.o(50366)
    }

    private fun bindSelectState(ivSelectState: TextView, item: WalletPayChannel) {
        if (PatchDispatcher.dispatch(arrayOf(ivSelectState, item), this, false, 11058, 3).isSupported) return
        AppMethodBeat.i(50370)
        // Visibility and alpha are reset on every bind, so a recycled holder always shows the mark
        // visible and fully opaque.
        ivSelectState.setVisibility(View.VISIBLE)
        ivSelectState.setAlpha(1f)
        // Both branches set glyph and color together, so a recycled row never keeps the other
        // state's color.
        if (item.selected) {
            IconFontUtils.applyIconFontRes(ivSelectState, R.string.live_icon_font_icon_checked)
            ivSelectState.setTextColor(ResourceUtil.getColor(R.color.live_icon_font_icon_checked_color))
        } else {
            IconFontUtils.applyIconFontRes(ivSelectState, R.string.live_icon_font_icon_unchecked)
            ivSelectState.setTextColor(ResourceUtil.getColor(R.color.live_icon_font_icon_unchecked_color))
        }
        AppMethodBeat.o(50370)
    }
}
