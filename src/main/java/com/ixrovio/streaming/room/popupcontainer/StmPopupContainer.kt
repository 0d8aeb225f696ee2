/*
 * Lists the three component classes the popup container hosts, returned in the order shown as a
 * new mutable list.
 */
package com.ixrovio.streaming.room.popupcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.chatcontainer.barrage.XYZNobleBarrageComponent
import com.velvatra.avenger.base.PatchDispatcher

class StmPopupContainer:BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        // If the dispatcher reports support, its result is returned in place of the list built
        // below, and the paired AppMethodBeat calls are skipped.
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2510, 0)
        if (dispatch.isSupported) {
            return dispatch.result as MutableList<Class<out BaseComponent>>
        }
        AppMethodBeat.i(95432);
        val mutableListOf = mutableListOf<Class<out BaseComponent>>(
            XYZNobleBarrageComponent::class.java,
            StmNetChurnComponent::class.java,
            StmCommonPopupComponent::class.java
        )

        AppMethodBeat.o(95432);
        return mutableListOf
    }
}
