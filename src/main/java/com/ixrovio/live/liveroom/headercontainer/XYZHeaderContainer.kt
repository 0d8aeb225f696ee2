/*
 * Supplies the live room's header area with its component classes. components() returns a fresh
 * list of three classes: top panel, secondary top panel and recommend-more. This happens unless
 * the patch dispatcher handles the call first.
 */
package com.ixrovio.live.liveroom.headercontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.headercontainer.recommendmore.XYZRecommendMoreComponent
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.XYZSecondaryTopPanelComponent
import com.ixrovio.live.liveroom.headercontainer.toppanel.XYZTopPanelComponent
import com.velvatra.avenger.base.PatchDispatcher

class XYZHeaderContainer : BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        // When the dispatcher reports the call as supported, its result is returned as the list
        // and the body below never runs.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6799, 0)
        if (result.isSupported) {
            return result.result as MutableList<Class<out BaseComponent>>
        }
        AppMethodBeat.i(101114);
        // A new mutable list is built on each call, in this order; the AppMethodBeat i and o calls
        // around it share one number and bracket the work.
        val components = mutableListOf<Class<out BaseComponent>>(
                XYZTopPanelComponent::class.java,
                XYZSecondaryTopPanelComponent::class.java,
                XYZRecommendMoreComponent::class.java
        )
        AppMethodBeat.o(101114);
        return components
    }

}
