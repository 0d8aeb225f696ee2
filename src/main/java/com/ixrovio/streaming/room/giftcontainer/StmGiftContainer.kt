/*
 * Declares the set of component classes the streaming gift container is built from. Each call
 * returns a new mutable list of six classes. Reward reporting, smile rewards and the wish list sit
 * among the shared effect, local-angle and fly-seat components.
 */
package com.ixrovio.streaming.room.giftcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.giftcontainer.effect.XYZEffectComponent
import com.ixrovio.live.liveroom.giftcontainer.flyseat.LiveFlySeatComponent
import com.ixrovio.live.liveroom.giftcontainer.localangle.XYZLocalAngleComponent
import com.ixrovio.streaming.room.giftcontainer.smilereward.StmSmileRewardComponent
import com.velvatra.avenger.base.PatchDispatcher

class StmGiftContainer : BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        // If the dispatch result is supported, its result is cast and returned in place of the
        // list built below.
        val result = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2389, 0)
        if (result.isSupported) {
            return result.result as MutableList<Class<out BaseComponent>>
        }
        AppMethodBeat.i(94645)
        // The list is returned in this order, and a new one is built on every call.
        val list = mutableListOf<Class<out BaseComponent>>(
            XYZLocalAngleComponent::class.java,
            XYZEffectComponent::class.java,
            ReportRewardComponent::class.java,
            StmSmileRewardComponent::class.java,
            StmWishListComponent::class.java,
            LiveFlySeatComponent::class.java
        )
        AppMethodBeat.o(94645)
        return list
    }
}
