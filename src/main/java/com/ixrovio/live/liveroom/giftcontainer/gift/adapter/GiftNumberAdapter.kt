/*
 * Binds each GiftNumber to a row of the gift-count list, showing its number, description and tag
 * image, and marking the selected entry with an orange name colour and the selected view state.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumber
import com.mivomex.common.util.ImageLoader
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.live_item_gift_num.view.*

class GiftNumberAdapter(data: MutableList<GiftNumber>?) : BaseQuickAdapter<GiftNumber, BaseViewHolder>(R.layout.live_item_gift_num, data) {

    override fun convert(holder: BaseViewHolder, number: GiftNumber) {
        holder.itemView.tvNum.text = number.number.toString()
        holder.itemView.tvName.text = number.depict
        val mTagImg = number.tagImg
        ImageLoader.loadImageDefault(mTagImg, holder.itemView.tvImg)
        val itemLayout = holder.itemView
        // Both branches set the colour and the selection state because rows are reused, so a row
        // would otherwise keep the look of the item it last showed.
        if (number.isSelect) {
            holder.itemView.tvName.setTextColor(ResourceUtil.getColor(R.color.xxqui_FF7B13))
            itemLayout.isSelected = true
        } else {
            holder.itemView.tvName.setTextColor(ResourceUtil.getColor(R.color.xxqui_9F9F9F))
            itemLayout.isSelected = false
        }
    }
}
