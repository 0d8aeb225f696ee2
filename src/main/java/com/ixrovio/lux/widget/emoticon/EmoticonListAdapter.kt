package com.ixrovio.lux.widget.emoticon

import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * One page of the emoticon grid: each cell shows the emoticon's still picture, or its animated one
 * when there is no still picture.
 */
class EmoticonListAdapter(
    data: List<EmoticonInfo>?,
    val isLandscape: Boolean,
) : BaseQuickAdapter<EmoticonInfo, BaseViewHolder>(R.layout.llux_emoticon_tab_item, data) {
    override fun convert(holder: BaseViewHolder, item: EmoticonInfo) {
        holder.itemView.findViewById<YppImageView>(R.id.ivEmojiTab).loadString(item.jpgUrl ?: item.gifUrl)
    }
}
