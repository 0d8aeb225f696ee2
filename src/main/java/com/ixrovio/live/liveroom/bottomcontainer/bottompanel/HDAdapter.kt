/*
 * Binds definition rows in a single-select grid that uses the same row layout as the channel list.
 * Each row shows a PullStreamProtocol's definition text, checked when the row is the current
 * selection.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.widget.CheckedTextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.elralix.ui.recycleview.BaseSingleSelectQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class HDAdapter(data: List<Any?>?) : BaseSingleSelectQuickAdapter<Any?>(R.layout.live_item_hd, data) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        AppMethodBeat.i(25482)
        // Items must be PullStreamProtocol instances; a null or any other item throws at this
        // cast.
        convertDefinition(helper, item as PullStreamProtocol)
        AppMethodBeat.o(25482)
    }

    fun convertDefinition(helper: BaseViewHolder, item: PullStreamProtocol) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(helper, item), this, false,3631, 0)
        if (patch.isSupported) {
            return
        }

        AppMethodBeat.i(25480)
        // The base binding runs before the row text and checked state are set, so these two writes
        // are the ones that stick.
        super.convert(helper, item)
        helper.itemView.findViewById<CheckedTextView>(R.id.txv_content).text = item.definition
        helper.itemView.findViewById<CheckedTextView>(R.id.txv_content).isChecked = isCurrentSelected()
        AppMethodBeat.o(25480)
    }
}
