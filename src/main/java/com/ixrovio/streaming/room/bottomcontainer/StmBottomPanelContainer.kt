/*
 * Supplies two component classes, StmBottomPanelComponent then StmQuickGreetComponent, as a new
 * mutable list built on every call to components().
 */
package com.ixrovio.streaming.room.bottomcontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.StmBottomPanelComponent
import com.ixrovio.streaming.room.bottomcontainer.quickgreet.StmQuickGreetComponent

class StmBottomPanelContainer : BaseContainer() {

    override fun components(): List<Class<out BaseComponent>> = mutableListOf(
        StmBottomPanelComponent::class.java,
        StmQuickGreetComponent::class.java
    )
}
