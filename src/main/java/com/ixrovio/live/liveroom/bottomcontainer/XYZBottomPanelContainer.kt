/*
 * Supplies the bottom-panel container with the component classes it hosts: the panel, bubble and
 * like-bubble components, in that order. Each call builds a fresh mutable list unless the patch
 * dispatcher answers first.
 */
package com.ixrovio.live.liveroom.bottomcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.XYZBottomPanelComponent
import com.ixrovio.live.liveroom.bottomcontainer.bubble.XYZBottomBubbleComponent
import com.ixrovio.live.liveroom.bottomcontainer.likebubble.XYZLikeBubbleComponent
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @File: XYZBottomPanelContainer.kt
 * @Desc: 底部面板ui集合类
 */

class XYZBottomPanelContainer: BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        // When the dispatcher reports support, its result is cast and returned in place of the
        // built list, and the trace calls below are skipped.
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false,3592, 0)
        if (patch.isSupported) {
            return patch.result as MutableList<Class<out BaseComponent>>
        }

        AppMethodBeat.i(24582)
        val components = mutableListOf<Class<out BaseComponent>>(
            XYZBottomPanelComponent::class.java,
            XYZBottomBubbleComponent::class.java,
            XYZLikeBubbleComponent::class.java
        )
        AppMethodBeat.o(24582)
        return components
    }

}
