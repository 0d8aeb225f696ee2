/*
 * Shows MsgUnionModel items in a multi-type list, using a card provider and a text provider.
 * getViewType forwards to resolveViewType, which picks the type from patternId alone. Each body is
 * bracketed by matching AppMethodBeat ids. A supported PatchDispatcher result replaces the body,
 * or supplies the returned Int.
 */
package com.ixrovio.im.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.session.provider.UnionCardProvider
import com.ixrovio.im.session.provider.UnionTextProvider
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.MultipleItemRvAdapter
import com.velvatra.avenger.base.PatchDispatcher

class NewUnionListAdapter(data: List<MsgUnionModel>?) : MultipleItemRvAdapter<MsgUnionModel, BaseViewHolder>(data) {
    init {
        AppMethodBeat.i(19402)
        finishInitialize()
        AppMethodBeat.o(19402)
    }

    override fun registerItemProvider() {
        // A supported dispatch result skips registration, so neither provider is added here.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9759, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19395)
        providerDelegate.registerProvider(UnionCardProvider())
        providerDelegate.registerProvider(UnionTextProvider())
        AppMethodBeat.o(19395)
    }

    override fun getViewType(data: MsgUnionModel?): Int {
        AppMethodBeat.i(19399)
        val type = resolveViewType(data)
        AppMethodBeat.o(19399)
        return type
    }

    fun resolveViewType(data: MsgUnionModel?): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 9759, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(19396)

        // A null item or null patternId takes else: patternId 3 yields 0, while 7 or null yields
        // 1.
        val type: Int = when (data?.patternId) {
            3 -> 0

            else -> 1
        }
        AppMethodBeat.o(19396)
        return type
    }
}
