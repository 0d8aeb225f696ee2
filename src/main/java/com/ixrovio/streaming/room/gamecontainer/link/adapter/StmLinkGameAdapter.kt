/*
 * Shows one mixed list of link games, a title row and SUD games. flattenGames turns an AVLinkGames
 * bean into that list, and the constructor finishes setup through finishInitialize.
 * registerItemProvider attaches three providers whose viewType values are 241, 242 and 243.
 * getViewType reports each item's itemType through itemTypeOf so that it can be matched to one of
 * those providers.
 */
package com.ixrovio.streaming.room.gamecontainer.link.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.data.bean.AVLinkGames
import com.ixrovio.streaming.data.bean.SudGameTitle
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.MultipleItemRvAdapter
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class StmLinkGameAdapter : MultipleItemRvAdapter<MultiItemEntity, BaseViewHolder> {

    companion object {
        /**
         * Games come first, then one SudGameTitle, then all SUD games. The title is added only
         * when sudGameList is non-null and non-empty. For example, two games with an empty SUD
         * list give two items, while two games with three SUD games give six.
         */
        fun flattenGames(avLinkGames: AVLinkGames): ArrayList<MultiItemEntity> {
            val result = PatchDispatcher.dispatch(arrayOf(avLinkGames), this, false, 1875, 0)
            if (result.isSupported)
                return result.result as ArrayList<MultiItemEntity>

            AppMethodBeat.i(90466)

            val list = arrayListOf<MultiItemEntity>()

            avLinkGames.gameList?.let { list.addAll(it) }
            avLinkGames.sudGameList?.let {
                if (it.isNotEmpty()) {
                    list.add(SudGameTitle())
                    list.addAll(it)
                }
            }

            return list.also { AppMethodBeat.o(90466) }
        }
    }

    constructor(data: List<MultiItemEntity>?) : super(data) {
        AppMethodBeat.i(90473)
        finishInitialize()
        AppMethodBeat.o(90473)
    }

    override fun getViewType(item: MultiItemEntity): Int {
        AppMethodBeat.i(90470)
        val itemType = itemTypeOf(item)
        AppMethodBeat.o(90470)
        return itemType
    }

    /**
     * Returns the item's own itemType unless the dispatcher result reports isSupported, in which
     * case it returns the dispatched value.
     */
    fun itemTypeOf(t: MultiItemEntity): Int {
        val result = PatchDispatcher.dispatch(arrayOf(t), this, false, 1876, 0)
        if (result.isSupported)
            return result.result as Int

        AppMethodBeat.i(90468)

        val itemType = t.itemType
        AppMethodBeat.o(90468)
        return itemType
    }


    override fun registerItemProvider() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1876, 1).isSupported) return
        AppMethodBeat.i(90472)

        providerDelegate.also {
            it.registerProvider(StmLinkGameItemProvider())
            it.registerProvider(StmSudGameItemProvider())
            it.registerProvider(StmSudGameTitleItemProvider())
        }

        AppMethodBeat.o(90472)
    }
}
