/*
 * Shows a custom emoticon by loading the wrapper's display content as an image URL with the
 * adapter position appended as an index parameter.
 */
package com.ixrovio.im.session.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.session.MessageAdapter
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder

/**
 * 自定义表情
 */
class MsgViewHolderEmoticon(msgAdapter: MessageAdapter) :
    BaseMsgViewHolder(msgAdapter) {

    override fun getContentLayoutId(): Int {
        return R.layout.im_item_emotion_message
    }

    override fun bindMessage(
        holder: BaseViewHolder,
        msgItem: IMMessageWrapper?,
        position: Int
    ) {
        AppMethodBeat.i(23229)
        super.bindMessage(holder, msgItem, position)
        // The separator depends on whether a query already exists: "a.png?w=1" at position 3
        // becomes "a.png?w=1&index3", while "a.png" becomes "a.png?index3".
        val url: String = if (msgItem?.showContent?.contains("?") == true)
            msgItem?.showContent + "&index" + position
        else msgItem?.showContent + "?index" + position

        holder.itemView.findViewById<YppImageView>(R.id.yEmoticon).loadString(url)
        AppMethodBeat.o(23229)
    }
}
