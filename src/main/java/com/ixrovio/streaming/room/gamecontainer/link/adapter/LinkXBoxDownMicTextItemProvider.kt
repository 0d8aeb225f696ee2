/*
 * Binds the down-mic separator row of the link game list; the only part that changes per item is
 * whether its divider line shows.
 */
package com.ixrovio.streaming.room.gamecontainer.link.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.DownMicTextInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.synthetic.main.stm_item_link_sud_down_mic.view.*

class LinkXBoxDownMicTextItemProvider : BaseItemProvider<DownMicTextInfo, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.stm_item_link_sud_down_mic
    }

    override fun viewType(): Int {
        // The value 243 separates this row from the audience rows tagged 241 when the adapter maps
        // an entity's itemType to a provider.
        return 243
    }

    override fun convert(helper: BaseViewHolder, data: DownMicTextInfo?, position: Int) {
        AppMethodBeat.i(90457)
        bindDownMicText(helper, data, position)
        AppMethodBeat.o(90457)
    }

    fun bindDownMicText(helper: BaseViewHolder, data: DownMicTextInfo?, position: Int) {
        // A supported dispatch skips the bind, so a reused row keeps its previous line visibility.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, data, position), this, false, 1872, 0).isSupported) {
            return
        }
        AppMethodBeat.i(90455)
        // data?.showLine is null when the item is null, and booleanOrFalse turns it into the
        // Boolean that decides between visible and gone.
        helper.itemView.viewLine.visibleOrGone(data?.showLine.booleanOrFalse())
        AppMethodBeat.o(90455)
    }
}
