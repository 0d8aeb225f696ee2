/*
 * Supplies the provider for OnMicTextInfo rows. It reports view type 242 and inflates the
 * stm_item_link_sud_on_mic layout, but binding writes nothing into the row.
 */
package com.ixrovio.streaming.room.gamecontainer.link.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.OnMicTextInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher

class LinkXBoxOnMicTextItemProvider : BaseItemProvider<OnMicTextInfo, BaseViewHolder>() {

    override fun viewType(): Int {
        return 242
    }

    override fun layout(): Int {
        return R.layout.stm_item_link_sud_on_mic
    }

    override fun convert(helper: BaseViewHolder, data: OnMicTextInfo?, position: Int) {
        AppMethodBeat.i(90460)
        convertOnMicText(helper, data, position)
        AppMethodBeat.o(90460)
    }

    /**
     * Returns early when the dispatcher result reports isSupported. Otherwise it only brackets an
     * empty body with the AppMethodBeat enter and exit calls, so the inflated layout is shown
     * unchanged.
     */
    fun convertOnMicText(helper: BaseViewHolder, data: OnMicTextInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(helper, data, Integer.valueOf(position)), this, false, 1873, 0).isSupported) {
            return
        }
        AppMethodBeat.i(90459)

        // No data is bound to this item.

        AppMethodBeat.o(90459)
    }
}
