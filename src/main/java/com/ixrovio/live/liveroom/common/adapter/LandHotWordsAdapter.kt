/*
 * Single-layout adapter that shows the text of each LiveHotWord in the content TextView of the
 * landscape hot-word row.
 */
package com.ixrovio.live.liveroom.common.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class LandHotWordsAdapter : BaseQuickAdapter<LiveHotWord, BaseViewHolder>(R.layout.live_item_land_hot_words) {

    override fun convert(helper: BaseViewHolder, item: LiveHotWord) {
        AppMethodBeat.i(31875)
        bindHotWord(helper, item)
        AppMethodBeat.o(31875)
    }

    fun bindHotWord(holder: BaseViewHolder, word: LiveHotWord) {
        AppMethodBeat.i(31874)
        holder.itemView.apply {
            // A null text is shown as an empty string, which also clears the text left from a
            // row's earlier use.
            findViewById<TextView>(R.id.content).text = word.text ?: ""
        }
        AppMethodBeat.o(31874)
    }
}
