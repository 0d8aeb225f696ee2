/*
 * Multi-type adapter for HotWordState items. It starts with no data and registers only type 1,
 * which HotWordItemVH renders.
 */
package com.ixrovio.live.liveroom.common.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.HotWordState
import com.ixrovio.live.liveroom.common.viewholder.HotWordItemVH
import com.velvatra.adapter.BaseViewHolder

class HotWordsMultiAdapter : com.velvatra.adapter.BaseMultiItemQuickAdapter<HotWordState, BaseViewHolder>(null) {

    init {
        AppMethodBeat.i(31873)
        addItemViewDelegate(1, HotWordItemVH())
        AppMethodBeat.o(31873)
    }
}
