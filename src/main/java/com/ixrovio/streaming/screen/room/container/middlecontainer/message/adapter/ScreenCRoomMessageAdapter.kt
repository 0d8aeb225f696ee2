/*
 * Builds the room message list adapter: each CRoomMessage is drawn by the delegate registered for
 * its item type. On recycling, the base recycle step runs first and then MemLeakUtil clears the
 * recycled item view.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer.message.adapter

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.mivomex.common.util.fix.MemLeakUtil
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class ScreenCRoomMessageAdapter(listener: CRoomMessageAdapter.OnItemClickedListener) : BaseMultiItemQuickAdapter<CRoomMessage, BaseViewHolder>(null) {

    init {
        // Item view delegates keyed by message item type
        addItemViewDelegate(1, ScreenSimpleMessageVH(listener))
        addItemViewDelegate(3, ScreenRichTextMessageVH(listener))
        addItemViewDelegate(4, ScreenRichTextDetailMsgVH(listener))
    }

    fun handleViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        MemLeakUtil.clearViewKeepingCards(holder.itemView)
    }

    /**
     * Recycling is routed through handleViewRecycled, so both entry points run the same
     * base-then-clear sequence.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        handleViewRecycled(holder)
    }
}
