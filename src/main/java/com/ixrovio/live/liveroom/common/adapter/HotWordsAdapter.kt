/*
 * Binds hot-word rows for live_item_hot_words. convert casts each untyped item to LiveHotWord and
 * passes it to bindHotWord, which writes its text into the content TextView and shows an empty
 * string when the text is null.
 */
package com.ixrovio.live.liveroom.common.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class HotWordsAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.live_item_hot_words) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        AppMethodBeat.i(3134)
        // Any item that is not a LiveHotWord makes this cast throw ClassCastException.
        bindHotWord(helper, item as LiveHotWord)
        AppMethodBeat.o(3134)
    }

    protected fun bindHotWord(holder: BaseViewHolder, word: LiveHotWord) {
        AppMethodBeat.i(3133)
        holder.itemView.findViewById<TextView>(R.id.content).text = word.text ?: ""
        AppMethodBeat.o(3133)
    }
}
