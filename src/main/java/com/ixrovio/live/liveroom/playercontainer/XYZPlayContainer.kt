/*
 * Supplies the container's component list, which holds only XYZPlayMainComponent; when the
 * dispatch result reports isSupported, that result is returned instead.
 */
package com.ixrovio.live.liveroom.playercontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.playercontainer.main.XYZPlayMainComponent
import com.velvatra.avenger.base.PatchDispatcher

class XYZPlayContainer : BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        PatchDispatcher.dispatch(arrayOf(), this, false, 7216, 0).apply {
            if (isSupported) {
                return result as MutableList<Class<out BaseComponent>>
            };
        }
        AppMethodBeat.i(102656)
        // A new mutable list is built on each call, so a caller that changes it does not affect
        // later calls.
        val componentList = mutableListOf<Class<out BaseComponent>>(XYZPlayMainComponent::class.java)
        AppMethodBeat.o(102656)
        return componentList
    }
}
