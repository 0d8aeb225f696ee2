/*
 * Declares the header layout container. It supplies the component classes that make up the room
 * header, unless PatchDispatcher returns a list of its own.
 */
package com.ixrovio.streaming.room.headercontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 【房间】-》【头部布局】
 */
class StmHeaderContainer : BaseContainer() {
    override fun components(): MutableList<Class<out BaseComponent>> {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2462, 0)
        if (result.isSupported) return result.result as MutableList<Class<out BaseComponent>>
        AppMethodBeat.i(95148)
        // A new mutable list is built on each call, with the header component first and the
        // contribute component second.
        val components = mutableListOf<Class<out BaseComponent>>(
            StmHeaderComponent::class.java,
            StmContributeComponent::class.java
        )
        AppMethodBeat.o(95148)
        return components
    }
}
