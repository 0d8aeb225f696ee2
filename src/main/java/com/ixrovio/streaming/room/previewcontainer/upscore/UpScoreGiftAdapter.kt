/*
 * Binds gift tiers to rows built in code rather than inflated from a layout. Each row is an
 * UpScoreGiftView that fills the parent width and wraps its height.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.view.ViewGroup
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * 上分陪玩礼物档位列表，每行一个 UpScoreGiftView
 */
class UpScoreGiftAdapter(data: List<UpScoreGift>?) : BaseQuickAdapter<UpScoreGift, BaseViewHolder>(data) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = UpScoreGiftView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return createBaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, item: UpScoreGift?) {
        // A null item returns early, and the recycled row keeps whatever it showed last.
        item ?: return
        (holder.itemView as UpScoreGiftView).bindGift(item)
    }
}
