/*
 * Binds each PullStreamProtocol to a live_item_resolution row. The row shows the item's definition
 * text, and its checked state follows the selection kept by the single-select base adapter.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.elralix.ui.recycleview.BaseSingleSelectQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.live_item_resolution.view.*

class ResolutionAdapter(data: List<PullStreamProtocol>?) : BaseSingleSelectQuickAdapter<PullStreamProtocol>(R.layout.live_item_resolution, data) {

    override fun convert(helper: BaseViewHolder, item: PullStreamProtocol) {
        // The base adapter binds first, then the text and checked state are set on top of it.
        super.convert(helper, item)
        helper.itemView.txv_content.text = item.definition
        helper.itemView.txv_content.isChecked = isSelected()
    }
}
