/*
 * Declares which popup components make up the screen-streaming popup container: the time, common
 * and close components.
 */
package com.ixrovio.streaming.screen.room.container.popupcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.velvatra.avenger.base.PatchDispatcher

class ScreenPopupContainer : BaseContainer() {

    /**
     * Builds a new mutable list on each call unless the patch dispatcher supplies the list
     * instead.
     */
    override fun components(): List<Class<out BaseComponent>> {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3189, 0)
        patchResult.isSupported && return patchResult.result as List<Class<out BaseComponent>>

        AppMethodBeat.i(99684)
        val list = mutableListOf<Class<out BaseComponent>>(
                ScreenTimePopupComponent::class.java,
                ScreenCommonPopupComponent::class.java,
                ScreenClosePopupComponent::class.java,
        )

        AppMethodBeat.o(99684)
        return list
    }

}
