/*
 * Binds one item in the recommend-more live list. convert casts the generic entity to HomeItemInfo
 * and hands it to bindItem. bindItem runs the parent binding, then adjusts text sizes and avatar
 * margins, unless PatchDispatcher takes over the call.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.LiveItemV2ViewHolder
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

/**
 * **Describe** 推荐更多直播 item
 *
 * **Package** com.ixrovio.live.liveroom.headercontainer.recommendmore.viewholder
 */
class RecommendMoreLiveItemViewHolder : LiveItemV2ViewHolder() {

    /**
     * The cast throws ClassCastException if any MultiItemEntity other than HomeItemInfo reaches
     * this holder.
     */
    fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        AppMethodBeat.i(101328)
        bindItem(holder, entity as HomeItemInfo, position)
        AppMethodBeat.o(101328)
    }

    override fun bindItem(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        // If the dispatcher reports the call as supported, all binding is skipped, including the
        // parent's.
        if (PatchDispatcher.dispatch(arrayOf(holder, item, position), this, false, 6848, 0).isSupported) {
            return
        }
        AppMethodBeat.i(101327)
        // The size and margin changes run after this, so they act on views the parent has just
        // filled.
        super.bindItem(holder, item, position)
        this.applyTextSizes(holder)
        this.applyAvatarMargins(holder)
        AppMethodBeat.o(101327)
    }

}
