/*
 * Adapter that shows a mutable list of MsgUnionModel items with two view types, choosing a view
 * holder delegate for each item's type.
 */
package com.ixrovio.im.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.session.viewholder.NoticeAnchorViewHolder
import com.ixrovio.im.session.viewholder.NoticeCardViewHolder
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * 主播列表 adapter
 */
class AnchorListAdapter(data: MutableList<MsgUnionModel>) :
        BaseMultiItemQuickAdapter<MsgUnionModel, BaseViewHolder>(data) {
    init {
        AppMethodBeat.i(17068)

        // Items of type 0 are drawn by the anchor holder and items of type 1 by the card holder.
        addItemViewDelegate(0, NoticeAnchorViewHolder.createDelegate())
        addItemViewDelegate(1, NoticeCardViewHolder.createDelegate())

        AppMethodBeat.o(17068)
    }
}
