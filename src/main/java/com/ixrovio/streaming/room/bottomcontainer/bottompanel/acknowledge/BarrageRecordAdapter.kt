/*
 * Binds each BarrageInfo's content into tvBarrageDesc. A null item returns early, so a recycled
 * row keeps its earlier text.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import com.ixrovio.streaming.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * 本场已发送的弹幕记录，每行一条弹幕内容
 */
class BarrageRecordAdapter : BaseQuickAdapter<BarrageInfo, BaseViewHolder>(R.layout.stm_item_barrage_record) {

    override fun convert(holder: BaseViewHolder, item: BarrageInfo?) {
        item ?: return
        holder.setText(R.id.tvBarrageDesc, item.content)
    }
}
