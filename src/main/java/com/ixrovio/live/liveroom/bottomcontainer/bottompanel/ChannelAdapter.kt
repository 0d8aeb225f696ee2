/*
 * Binds stream-channel rows in a single-select grid. Each row shows a PullStreamInfo's description
 * in a checked text view, which is checked when that row is the current selection.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.widget.CheckedTextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.elralix.ui.recycleview.BaseSingleSelectQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class ChannelAdapter(data: List<Any?>?) : BaseSingleSelectQuickAdapter<Any?>(R.layout.live_item_hd, data) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        AppMethodBeat.i(25169)
        // Every list item must be a PullStreamInfo; a null or any other item throws at this cast.
        convertChannel(helper, item as PullStreamInfo)
        AppMethodBeat.o(25169)
    }

    fun convertChannel(helper: BaseViewHolder, item: PullStreamInfo) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(helper, item), this, false,3620, 0)
        if (patch.isSupported) {
            return
        }

        AppMethodBeat.i(25166)
        // The base single-select binding runs first, then the row text and checked state are
        // written over it.
        super.convert(helper, item)
        helper.itemView.findViewById<CheckedTextView>(R.id.txv_content).text = item.desc
        helper.itemView.findViewById<CheckedTextView>(R.id.txv_content).isChecked = isCurrentSelected()
        AppMethodBeat.o(25166)
    }
}
