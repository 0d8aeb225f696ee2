/*
 * Gives the debug container one component class, StmDebugComponent, and builds a new mutable list
 * on each call.
 */
package com.ixrovio.streaming.room.debugcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer

/**
 * 调试工具
 */
class StmDebugContainer : BaseContainer() {

    /**
     * 拥有的component列表
     */
    override fun components(): MutableList<Class<out BaseComponent>> {
        AppMethodBeat.i(82535)
        val result = mutableListOf<Class<out BaseComponent>>(StmDebugComponent::class.java)
        AppMethodBeat.o(82535)
        return result
    }
}
