/*
 * Lists the component classes that this BaseContainer hosts for the screen room's pendant area:
 * the activity-parts component from this package plus the red packet, red-packet rain, welfare and
 * niche components. When PatchDispatcher reports isSupported, its result is cast and returned
 * instead of the list built here.
 */
package com.ixrovio.streaming.screen.room.container.pendantcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.pendantcontainer.niche.XYZResNicheComponent
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.XYZRedPacketComponent
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.XYZRedPacketRainComponent
import com.ixrovio.live.liveroom.pendantcontainer.welfare.XYZWelfareComponent
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Container of the pendant components of the screen room.
 */
class ScreenPendantContainer : BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent?>> {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3177, 0)
        if (result.isSupported) {
            return result.result as MutableList<Class<out BaseComponent?>>
        }
        AppMethodBeat.i(99564)
        // A new mutable list is built on every call, so a caller that changes it does not affect
        // later calls, and the classes reach the container in the order written here.
        val components = mutableListOf<Class<out BaseComponent?>>(
                ScreenXYZActivityPartsComponent::class.java,
                XYZRedPacketComponent::class.java,
                XYZRedPacketRainComponent::class.java,
                XYZWelfareComponent::class.java,
                XYZResNicheComponent::class.java
        )
        AppMethodBeat.o(99564)
        return components
    }
}
