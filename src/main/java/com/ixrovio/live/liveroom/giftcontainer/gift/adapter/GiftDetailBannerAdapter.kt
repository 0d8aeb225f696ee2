/*
 * Shows gift detail banners of several kinds in one list, picking each row's layout from the
 * item's itemType. registerItemProvider registers seven fixed providers and then any collected
 * through addProvider. Extra providers therefore count only if they are added before it runs.
 * setSingleItem keeps the list at one entity or none. Recycling goes through recycleHolder, which
 * also clears the row's views with MemLeakUtil. Each method checks PatchDispatcher first and
 * returns early when it reports the call as supported.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.GiftSetDetailItemProvider
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.H5BannerGiftDetailItemProvider
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.HiddenGiftDetailItemProvider
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.LevelUpGiftDetailContainerItemProvider
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.NamedGiftDetailItemProvider
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.NobleGiftDetailItemProvider
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.WeekStartGiftDetailItemProvider
import com.mivomex.common.util.fix.MemLeakUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.MultipleItemRvAdapter
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher

class GiftDetailBannerAdapter : MultipleItemRvAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * Nullable list of extra providers, held until registerItemProvider registers them with
     * providerDelegate. A provider added after that run is not picked up by it.
     */
    private var providers: MutableList<BaseItemProvider<out MultiItemEntity, BaseViewHolder>>? = ArrayList()

    init {
        AppMethodBeat.i(97120)
        AppMethodBeat.o(97120)
    }

    override fun registerItemProvider() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6241, 2).isSupported) {
            return
        }
        AppMethodBeat.i(97115)
        providerDelegate.registerProvider(WeekStartGiftDetailItemProvider())
        providerDelegate.registerProvider(NamedGiftDetailItemProvider())
        providerDelegate.registerProvider(LevelUpGiftDetailContainerItemProvider())
        providerDelegate.registerProvider(GiftSetDetailItemProvider())
        providerDelegate.registerProvider(NobleGiftDetailItemProvider())
        providerDelegate.registerProvider(HiddenGiftDetailItemProvider())
        providerDelegate.registerProvider(H5BannerGiftDetailItemProvider())
        // Providers added from outside are registered after the built-in ones
        providers?.forEach { provider ->
            providerDelegate.registerProvider(provider)
        }
        AppMethodBeat.o(97115)
    }

    override fun getViewType(entity: MultiItemEntity?): Int {
        val result = PatchDispatcher.dispatch(arrayOf(entity), this, false, 6241, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(97110)
        // A null entity or a null itemType gives -99 through intOrDefault instead of a real type.
        val itemType = entity?.itemType.intOrDefault(-99)
        AppMethodBeat.o(97110)
        return itemType
    }

    fun recycleHolder(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf(holder), this, false, 6241, 4).isSupported) {
            return
        }
        AppMethodBeat.i(97118)
        // Calls super.onViewRecycled directly. Calling onViewRecycled here would re-enter the
        // override below, which calls back into this method without end.
        super.onViewRecycled(holder)
        // Runs after the base recycling and works on the holder's item view.
        MemLeakUtil.clearViewKeepingCards(holder.itemView)
        AppMethodBeat.o(97118)
    }

    fun addProvider(provider: BaseItemProvider<out MultiItemEntity, BaseViewHolder>) {
        if (PatchDispatcher.dispatch(arrayOf(provider), this, false, 6241, 1).isSupported) {
            return
        }
        AppMethodBeat.i(97113)
        providers?.add(provider)
        AppMethodBeat.o(97113)
    }

    fun setSingleItem(multiItemEntity: MultiItemEntity?) {
        if (PatchDispatcher.dispatch(arrayOf(multiItemEntity), this, false, 6241, 3).isSupported) {
            return
        }
        AppMethodBeat.i(97117)
        // A null entity empties the adapter through setNewData(null). The o call comes before the
        // early return, so every i stays matched by an o.
        if (multiItemEntity == null) {
            setNewData(null)
            AppMethodBeat.o(97117)
            return
        }
        // Reuses the adapter's own data list. For a list of three banners, clear and add leave
        // exactly the new entity, and setNewData then refreshes with that one item.
        data.clear()
        data.add(multiItemEntity)
        setNewData(data)
        AppMethodBeat.o(97117)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        AppMethodBeat.i(97119)
        // Delegates to recycleHolder, which does both the base recycling and the view cleanup.
        recycleHolder(holder)
        AppMethodBeat.o(97119)
    }
}
