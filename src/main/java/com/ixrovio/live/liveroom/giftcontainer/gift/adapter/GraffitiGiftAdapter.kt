/*
 * Binds gifts into cells that each take a quarter of the screen width; a null entry hides its
 * cell, and any other entry goes to GiftPageCellView.bindData with true.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import android.view.View
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPageCellView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

class GraffitiGiftAdapter : BaseQuickAdapter<GiftDetailInfo, BaseViewHolder>(R.layout.live_item_graffiti_gift) {

    override fun convert(holder: BaseViewHolder, info: GiftDetailInfo?) {

        holder.itemView.layoutParams.width = LuxScreenUtil.getScreenWidth() / 4
        // A reused holder may have been hidden by an earlier null entry, so a non-null entry sets
        // it back to VISIBLE.
        if (info == null) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.itemView.visibility = View.VISIBLE
        (holder.itemView as? GiftPageCellView)?.bindData(info, true)

    }

}
