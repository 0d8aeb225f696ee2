/*
 * Binds PayChannelConfig.PayChannelType entries for choosing a top-up pay channel and tracks which
 * one is selected. convert hands off to bindChannelItem. That method greys out disabled channels
 * by dropping icon saturation to zero, shows the description label only when desc is non-empty,
 * and draws a checked or unchecked glyph from isSelect. updateSelection rewrites isSelect on every
 * non-null item but redraws nothing, so the glyphs change only when the rows are bound again.
 */
package com.ixrovio.wallet.adapter

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp2px

/**
 * 充值支付方式列表
 */
class WalletPayListAdapter(data: MutableList<PayChannelConfig.PayChannelType?>? = null) : BaseQuickAdapter<PayChannelConfig.PayChannelType, BaseViewHolder>(R.layout.wallet_item_pay_list, data) {

    /**
     * convert has no dispatch check of its own; null items pass through to bindChannelItem, which
     * skips them.
     */
    override fun convert(helper: BaseViewHolder, item: PayChannelConfig.PayChannelType?) {
        AppMethodBeat.i(50380)
        bindChannelItem(helper, item)
        AppMethodBeat.o(50380)
    }

    fun bindChannelItem(helper: BaseViewHolder, item: PayChannelConfig.PayChannelType?) {
        if (PatchDispatcher.dispatch(arrayOf(helper, item), this, false, 11059, 0).isSupported) return
        AppMethodBeat.i(50377)
        // A null row keeps whatever views a previous bind left; the closing AppMethodBeat call
        // still runs before the return.
        if (item == null) {
            AppMethodBeat.o(50377)
            return
        }
        val ivIcon = helper.getView<YppImageView>(R.id.ivIcon)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val ivSelectState = helper.getView<TextView>(R.id.ivSelect)
        helper.setGone(R.id.ivSelect, item.enable)
        val flChannelDescContainer = helper.getView<View>(R.id.flChannelDescContainer)
        val tvChannelDesc = helper.getView<TextView>(R.id.tvChannelDesc)

        tvName.setEnabled(item.enable)

        //图标是否灰色显示
        ivIcon.setColorFilter(createSaturationFilter(if (item.enable) 1f.also { it } else 0.toFloat()))
        ivIcon.setCircleType(1).loadString(item.icon)
        tvName.setText(item.name)
        tvChannelDesc.setText(item.desc)
        //显示优惠标签
        tvChannelDesc.setBackground(LuxShapeBuilder().solidColor(Color.parseColor("#FFECEC"))
                .corner(borderRadius = dp2px(2f)).build())
        // INVISIBLE rather than GONE keeps the container's space reserved when desc is null or
        // empty.
        flChannelDescContainer.setVisibility(if (TextUtils.isEmpty(item.desc)) View.INVISIBLE else View.VISIBLE)
        //选中状态
        if (item.isSelect) {
            IconFontUtils.applyIconFontString(ivSelectState, mContext.getString(R.string.wallet_pay_channel_checked))
            ivSelectState.setTextColor(Color.parseColor("#5283FF"))
        } else {
            IconFontUtils.applyIconFontString(ivSelectState, mContext.getString(R.string.wallet_pay_channel_uncheck))
            ivSelectState.setTextColor(Color.parseColor("#D8D8D8"))
        }
        AppMethodBeat.o(50377)
    }

    /**
     * 根据状态创建滤镜效果
     */
    private fun createSaturationFilter(sat: Float): ColorMatrixColorFilter {
        // Here a supported dispatch supplies the filter itself, cast from result.result, instead
        // of just ending the call.
        val result = PatchDispatcher.dispatch(arrayOf(sat), this, false, 11059, 1)
        if (result.isSupported) {
            return result.result as ColorMatrixColorFilter
        }

        AppMethodBeat.i(50382)
        val cm = ColorMatrix()
        // setSaturation gives greyscale at 0 and the identity matrix at 1, leaving colors
        // unchanged.
        cm.setSaturation(sat)
        val filter = ColorMatrixColorFilter(cm)
        AppMethodBeat.o(50382)
        return filter
    }

    /**
     * 根据选择的支付方式更新状态
     */
    fun updateSelection(selectChannel: String?) {
        if (PatchDispatcher.dispatch(arrayOf(selectChannel), this, false, 11059, 2).isSupported) return
        AppMethodBeat.i(50384)
        // A null channel leaves every flag as it was, so the previous selection stays.
        if (selectChannel == null) {
            AppMethodBeat.o(50384)
            return
        }
        for (payChannelType in getData()) {
            if (payChannelType == null) {
                continue
            }
            // This is an exact string match. With channels "A", "B" and "C" and selectChannel "B",
            // only "B" becomes true and the others are cleared. A value that matches none clears
            // every item, and items that share the matching payChannel all become selected.
            payChannelType.isSelect = payChannelType.payChannel == selectChannel
        }
        AppMethodBeat.o(50384)
    }
}
