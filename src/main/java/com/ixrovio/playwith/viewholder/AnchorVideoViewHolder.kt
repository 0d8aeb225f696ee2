/*
 * Binds an AnchorVideoInfoBean to the anchorCardVideoContainer view of its row through
 * bindVideoInfo. getLayoutId supplies the row layout holding that view. A null item or an item of
 * any other type fails the safe cast, so nothing is bound.
 */
package com.ixrovio.playwith.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.playwith.bean.AnchorVideoInfoBean
import com.ixrovio.playwith.widget.AnchorVideoView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class AnchorVideoViewHolder : ItemViewDelegate<MultiItemEntity> {
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?, position: Int) {
        // A supported dispatch result returns early, and the video view is not touched.
        val patchResult = PatchDispatcher.dispatch(arrayOf(holder, item, position), this, false, 534, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(44942)
        (item as? AnchorVideoInfoBean)?.let {
            holder.itemView.findViewById<AnchorVideoView>(R.id.anchorCardVideoContainer).bindVideoInfo(it)
        }
        AppMethodBeat.o(44942)
    }

    override fun getLayoutId(): Int {
        return R.layout.homepage_item_anchor_card_video
    }
}
