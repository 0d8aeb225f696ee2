/*
 * Binds the item at the feed's zero position by reusing LiveItemV2ViewHolder's binding, then
 * forcing a 16:9 cover ratio and binding the cover images.
 */
package com.ixrovio.lux.live.holder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class ZeroPositionViewHolder: LiveItemV2ViewHolder() {

    /**
     * This string is passed to applyCoverRatio on every bind.
     */
    val aspectRatio2 = "16:9"

    override fun convert(holder: BaseViewHolder, entity: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(79667)
        bindItem(holder, entity as HomeItemInfo?, position)
        AppMethodBeat.o(79667)
    }

    override fun bindItem(
        holder: BaseViewHolder,
        item: HomeItemInfo?,
        position: Int
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item, position), this, false, 11750, 0).isSupported) {
            return
        }
        AppMethodBeat.i(79665)
        // The ratio is applied after the base bind, so this 16:9 value is the one left on the
        // cover whatever the base bind set.
        super.bindItem(holder, item, position)
        applyCoverRatio(holder, aspectRatio2)
        bindCoverImages(holder, item)
        AppMethodBeat.o(79665)
    }
}
