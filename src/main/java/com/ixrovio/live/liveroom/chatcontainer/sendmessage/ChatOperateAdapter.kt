package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.ChatOperateBean
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class ChatOperateAdapter(chatOperateBeans: MutableList<ChatOperateBean>?) :
    BaseQuickAdapter<ChatOperateBean, BaseViewHolder>(R.layout.live_chat_operate_item, chatOperateBeans) {

    /**
     * Binding is delegated to bindItem so that the patch check wraps all of the view updates.
     */
    override fun convert(holder: BaseViewHolder, item: ChatOperateBean?) {
        AppMethodBeat.i(29878)
        bindItem(holder, item)
        AppMethodBeat.o(29878)
    }

    private fun bindItem(holder: BaseViewHolder, item: ChatOperateBean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 3805, 0).isSupported) return
        AppMethodBeat.i(29876)
        // A null item still binds: the icon receives a null resource and the text is set to an
        // empty string.
        holder.itemView.findViewById<YppImageView>(R.id.ivChatOperateIcon).loadResourceId(item?.iconRes)
        holder.itemView.findViewById<TextView>(R.id.tvChatOperateContent).text = item?.content.stringOrEmpty()
        AppMethodBeat.o(29876)
    }

}
