/*
 * Supplies pages of gifts to a list, one page per item, and hands each page to a GiftPageView with
 * the current cell width, the line limit and one shared GiftCellClickListener that every cell tap
 * reaches.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftCellClickListener
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class GiftPanelAdapter(cellWidth: Int, maxLines: Int, listener: GiftCellClickListener)
    : BaseQuickAdapter<List<GiftDetailInfo?>, BaseViewHolder>(R.layout.live_gift_page_item_layout) {

    private var cellWidth: Int = cellWidth

    val maxLines: Int = maxLines

    val cellClickListener: GiftCellClickListener = listener

    /**
     * A new width rebinds every page so that each GiftPageView redraws its cells at that size.
     */
    fun updateCellWidth(width: Int) {
        cellWidth = width
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, giftPage: List<GiftDetailInfo?>) {
        val giftContainer = holder.itemView
        if (giftContainer is GiftPageView) {
            giftContainer.apply {
                setMaxLines(maxLines)
                setGiftCellClickListener(cellClickListener)
                showGifts(cellWidth, giftPage as List<GiftDetailInfo>)
            }
        }
    }

}
