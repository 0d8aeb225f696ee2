/*
 * Sets up the multi-type list for the link game audience panel. Construction runs
 * finishInitialize, and registerItemProvider registers three row providers. getViewType gives each
 * entity a view type from its own itemType, so each row kind reaches the provider whose viewType
 * matches.
 */
package com.ixrovio.streaming.room.gamecontainer.link.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrDefault
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.MultipleItemRvAdapter
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class LinkXBoxAudienceListAdapter(data: List<MultiItemEntity>?) : MultipleItemRvAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        AppMethodBeat.i(90451)
        finishInitialize()
        AppMethodBeat.o(90451)
    }

    /**
     * Delegates to resolveItemType and closes the trace mark inside also, so the exit mark is
     * recorded after the type has been computed and the value is still returned.
     */
    override fun getViewType(t: MultiItemEntity?): Int {
        AppMethodBeat.i(90448)
        return resolveItemType(t).also {
            AppMethodBeat.o(90448)
        }
    }

    override fun registerItemProvider() {
        // When the dispatcher reports the call as supported, none of the three providers is
        // registered here.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1871, 1).isSupported) {
            return
        }
        AppMethodBeat.i(90449)
        providerDelegate.registerProvider(LinkXBoxAudienceItemProvider())
        providerDelegate.registerProvider(LinkXBoxOnMicTextItemProvider())
        providerDelegate.registerProvider(LinkXBoxDownMicTextItemProvider())
        AppMethodBeat.o(90449)
    }

    fun resolveItemType(t: MultiItemEntity?): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 1871, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(90447)
        // A null entity makes the safe call yield null, which intOrDefault turns into 0 instead of
        // throwing.
        return t?.itemType.intOrDefault(0).also {
            AppMethodBeat.o(90447)
        }
    }

    companion object
}
