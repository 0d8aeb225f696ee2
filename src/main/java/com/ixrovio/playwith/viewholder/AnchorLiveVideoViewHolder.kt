/*
 * Binds an AnchorLiveVideoInfoBean to the liveVideoView of its list row through
 * AnchorLiveVideoView.bind. The row layout comes from getLayoutId. An item that is not this bean
 * type is ignored by the safe cast, so nothing is bound.
 */
package com.ixrovio.playwith.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.playwith.bean.AnchorLiveVideoInfoBean
import com.ixrovio.playwith.widget.AnchorLiveVideoView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class AnchorLiveVideoViewHolder : ItemViewDelegate<MultiItemEntity> {
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?, position: Int) {
        // When the result is supported, the method returns before the tracing calls and before
        // binding.
        val patchResult = PatchDispatcher.dispatch(arrayOf(holder, item, position), this, false, 533, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(44937)
        (item as? AnchorLiveVideoInfoBean)?.let {
            holder.itemView.findViewById<AnchorLiveVideoView>(R.id.liveVideoView).bind(it)
        }
        AppMethodBeat.o(44937)
    }

    override fun getLayoutId(): Int {
        return R.layout.homepage_item_anchor_video_live
    }

}
