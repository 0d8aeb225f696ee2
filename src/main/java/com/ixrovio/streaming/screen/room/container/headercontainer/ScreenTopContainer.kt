/*
 * Declares the header area of the screen-streaming room, which holds one component, the top panel,
 * returned in a new list on each call.
 */
package com.ixrovio.streaming.screen.room.container.headercontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.streaming.screen.room.container.headercontainer.toppanel.ScreenTopPanelComponent

class ScreenTopContainer : BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        return mutableListOf(
                ScreenTopPanelComponent::class.java
        )
    }
}
