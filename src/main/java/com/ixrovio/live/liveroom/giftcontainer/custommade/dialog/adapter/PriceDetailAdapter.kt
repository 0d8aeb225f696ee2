/*
 * Binds each PriceInfo row of the customization price list to the live_customization_price_item
 * layout. convert hands every row to bindPriceInfo, which sets the item's name and a spanned price
 * text. A null item leaves the row's views as they were.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.adapter

import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.bean.PriceInfo
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class PriceDetailAdapter(
    list: ArrayList<PriceInfo>
) : BaseQuickAdapter<PriceInfo, BaseViewHolder>(
    R.layout.live_customization_price_item,
    list
) {
    override fun convert(holder: BaseViewHolder, item: PriceInfo?) {
        AppMethodBeat.i(94996)
        bindPriceInfo(holder, item)
        AppMethodBeat.o(94996)
    }

    fun bindPriceInfo(holder: BaseViewHolder, item: PriceInfo?) {
        AppMethodBeat.i(94993)
        item?.run {
            val customizationNameTv = holder.getView<TextView>(R.id.tvCustomizationName)
            customizationNameTv.text = item.name
            val iconSize = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_12)
            // The price reads as a plus sign, then the customization price icon at iconSize width
            // and height, then the number with no space; a price of 5 shows as "+", icon, "5",
            // unlike the dialog's price lines.
            val span = SpanUtils()
                .append("+")
                .appendImage(R.drawable.live_basics_customization_price_icon, 2)
                .setImageWidth(iconSize)
                .setImageHeight(iconSize)
                .append(item.price.toString())
            val customizationPriceTv = holder.getView<TextView>(R.id.tvCustomizationPrice)
            customizationPriceTv.text = span.create()
        }
        AppMethodBeat.o(94993)
    }

}
