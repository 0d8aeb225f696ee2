/*
 * Shows each tag placeholder's name in the row's root view when that view is a TextView, styling
 * it with easyStroke from two dimension resources and a color. A null item or a non-TextView root
 * leaves the recycled view as it was.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.widget.TextView
import com.ixrovio.baselive.extension.easyStroke
import com.ixrovio.streaming.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class AcknowledgeTagAdapter :
    BaseQuickAdapter<TagPlaceholder, BaseViewHolder>(R.layout.stm_acknowledge_tag_item) {
    override fun convert(holder: BaseViewHolder, item: TagPlaceholder?) {
        item?.run {
            (holder.itemView as? TextView)?.run {
                text = item.name
                easyStroke(R.dimen.qb_px_14,R.dimen.qb_px_1,R.color.lux_c40)
            }
        }
    }
}
