/*
 * Groups mask components under the highlighted rectangle they belong to. Each rectangle is padded
 * as it is added and then used as a key whose set collects its components. The linked map keeps
 * rectangles in insertion order, while each hash set holds its components in no fixed order and
 * can hold one null.
 */
package com.velvatra.kassui.guide

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.widget.guide.MaskComponent
import com.velvatra.avenger.base.PatchDispatcher

import java.io.Serializable

class GuideBrightInfo : Serializable {

    internal var brightComponentMap: MutableMap<GuideBrightRect, MutableSet<MaskComponent?>> = linkedMapOf()
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 17597, 0).isSupported) return

            AppMethodBeat.i(67302)
            field = value
            AppMethodBeat.o(67302)
        }

    init {
        AppMethodBeat.i(67308)
        AppMethodBeat.o(67308)
    }

    /**
     * Pads brightRect in place on every call, so passing the same rect twice widens it twice. Keys
     * match by identity because GuideBrightRect defines no equals.
     */
    fun putBrightComponent(brightRect: GuideBrightRect, component: MaskComponent?) {
        if (PatchDispatcher.dispatch(arrayOf(brightRect, component), this, false, 17597, 1).isSupported) return

        AppMethodBeat.i(67305)
        brightRect.setRectPadding()
        brightComponentMap[brightRect]?.add(component) ?: let {
            brightComponentMap[brightRect] = hashSetOf(component)
        }
        AppMethodBeat.o(67305)
    }

}
