/*
 * Shows a list of MsgUnionModel items in a multi-type list, with two view holders for two item
 * types. getViewType forwards each item to resolveViewType, which looks only at patternId. Every
 * method body sits between paired AppMethodBeat calls that share one id. A supported
 * PatchDispatcher result either skips the body or supplies the return value.
 */
package com.ixrovio.im.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.session.viewholder.NoticeAnchorViewHolder
import com.ixrovio.im.session.viewholder.NoticeCardViewHolder
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.MultipleItemRvAdapter
import com.velvatra.avenger.base.PatchDispatcher

class AnchorNotifyListAdapter(data: List<MsgUnionModel>) : MultipleItemRvAdapter<MsgUnionModel, BaseViewHolder>(data) {
    init {
        AppMethodBeat.i(19391)
        finishInitialize()
        AppMethodBeat.o(19391)
    }

    override fun registerItemProvider() {
        // When the dispatcher reports the call as supported, neither holder is registered by this
        // method.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9758, 1).isSupported) {
            return
        }
        AppMethodBeat.i(19389)
        providerDelegate.registerProvider(NoticeAnchorViewHolder())                  //主播人设卡
        providerDelegate.registerProvider(NoticeCardViewHolder())                //活动卡片
        AppMethodBeat.o(19389)
    }

    override fun getViewType(data: MsgUnionModel?): Int {
        AppMethodBeat.i(19386)
        val type =resolveViewType(data)
        AppMethodBeat.o(19386)
        return type
    }

    fun resolveViewType(data: MsgUnionModel?): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 9758, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(19384)

        // Only patternId 3 maps to type 0. Any other value, and also a null item or null
        // patternId, falls to else: 3 gives 0, while 5 or null gives 1.
        val type: Int = when (data?.patternId) {
            3 -> 0

            else -> 1
        }
        AppMethodBeat.o(19384)
        return type
    }
}
