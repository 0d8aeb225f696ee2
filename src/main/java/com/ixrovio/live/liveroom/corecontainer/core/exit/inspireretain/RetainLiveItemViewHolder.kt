/*
 * Binds a live-room list item with the inherited item binding, then applies text sizes to the same
 * holder.
 */
package com.ixrovio.live.liveroom.corecontainer.core.exit.inspireretain

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.LiveItemV2ViewHolder
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class RetainLiveItemViewHolder : LiveItemV2ViewHolder() {

    override fun bindItem(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        // If the dispatcher reports the call as supported, no binding happens at all.
        if(PatchDispatcher.dispatch(arrayOf(holder, item, position), this, false, 4823, 0).isSupported) return;
        AppMethodBeat.i(66467)
        super.bindItem(holder, item, position)
        // Runs after super.bindItem, so the sizes set here are applied over what the base binding
        // set.
        applyTextSizes(holder)
        AppMethodBeat.o(66467)
    }

}
