/*
 * Holds the Doric components for one host view. setup with an alias array creates one
 * XxqDoricComponent per alias and adds each to mComponents, while components() contributes no
 * component classes.
 */
package com.ixrovio.doric.core

import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 注册组件的容器
 */
class XxqDoricContainer : BaseContainer() {
    override fun components(): List<Class<out BaseComponent>> = PatchDispatcher.dispatch(arrayOf<Any>(),this,false,10286,2).takeIf { it.isSupported }?.result as? List<Class<out BaseComponent>>
        ?:run {
            AppMethodBeat.i(27341)
            val list = emptyList<Class<out BaseComponent>>()
            AppMethodBeat.o(27341)
            list
        }

    fun setup(liveDoricAliasArray: Array<String>, rootView: ViewGroup) {
        if (PatchDispatcher.dispatch(arrayOf(liveDoricAliasArray,rootView),this,false,10286,0).isSupported)return
        AppMethodBeat.i(27337)
        // The empty-components check keeps a repeated setup call from adding a second set. An
        // empty alias array creates nothing.
        if (mComponents.isEmpty() && liveDoricAliasArray.isNotEmpty()) {
            liveDoricAliasArray.forEach {
                XxqDoricComponent().apply {
                    setup(it, rootView)
                    mComponents.add(this)
                }
            }

        }
        AppMethodBeat.o(27337)
    }

    /**
     * Only tracing runs here; components are created by the overload that takes an alias array.
     */
    override fun setup(rootView: ViewGroup) {
        if (PatchDispatcher.dispatch(arrayOf(rootView),this,false,10286,1).isSupported)return
        AppMethodBeat.i(27339)
        AppMethodBeat.o(27339)
    }

}
