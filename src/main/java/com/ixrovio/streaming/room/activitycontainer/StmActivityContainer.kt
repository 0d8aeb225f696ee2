/*
 * Lists three component classes for this container, in the order XYZActivityPartsComponent,
 * XYZHalfWebComponent, ActivityContainerComponent, as a new mutable list built on every call to
 * components().
 */
package com.ixrovio.streaming.room.activitycontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.activitycontainer.activitycontainer.ActivityContainerComponent
import com.ixrovio.live.liveroom.activitycontainer.activitycontainer.XYZHalfWebComponent
import com.ixrovio.live.liveroom.activitycontainer.activityparts.XYZActivityPartsComponent

class StmActivityContainer : BaseContainer() {
    override fun components(): List<Class<out BaseComponent>> = mutableListOf(
        XYZActivityPartsComponent::class.java,
        XYZHalfWebComponent::class.java,
        ActivityContainerComponent::class.java
    )
}
