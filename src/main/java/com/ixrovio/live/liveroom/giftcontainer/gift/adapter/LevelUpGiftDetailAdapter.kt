/*
 * Lists level-up gift details in three row kinds, each handled by its own item provider chosen
 * from the entity's itemType. The list comes from the constructor, and init calls finishInitialize
 * so provider setup happens while the adapter is built.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.LevelUpGiftDetailMaxLevelItemProvider
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.LevelUpGiftDetailNoProgressItemProvider
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.LevelUpGiftDetailProgressItemProvider
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.MultipleItemRvAdapter
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Defaults to an empty list when no details are passed.
 */
class LevelUpGiftDetailAdapter(listDetail: List<MultiItemEntity>? = ArrayList()) : MultipleItemRvAdapter<MultiItemEntity, BaseViewHolder>(listDetail) {

    init {
        AppMethodBeat.i(97154)
        finishInitialize()
        AppMethodBeat.o(97154)
    }

    override fun registerItemProvider() {
        // When the dispatcher reports the call as supported, none of the three providers is
        // registered here.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6247, 1).isSupported) {
            return
        }
        AppMethodBeat.i(97152)
        providerDelegate.registerProvider(LevelUpGiftDetailProgressItemProvider())
        providerDelegate.registerProvider(LevelUpGiftDetailNoProgressItemProvider())
        providerDelegate.registerProvider(LevelUpGiftDetailMaxLevelItemProvider())
        AppMethodBeat.o(97152)
    }

    override fun getViewType(entity: MultiItemEntity?): Int {
        val result = PatchDispatcher.dispatch(arrayOf(entity), this, false, 6247, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(97148)
        // A null entity or a null itemType becomes 0 through intOrZero, so such rows take type 0.
        val itemType = entity?.itemType.intOrZero()
        AppMethodBeat.o(97148)
        return itemType
    }
}
