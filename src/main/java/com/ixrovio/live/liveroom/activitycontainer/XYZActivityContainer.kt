/*
 * Declares the live-room activity container as a BaseContainer made of six components: activity
 * dialog, activity parts, activity player, recharge, half-screen web and full-screen web.
 */
package com.ixrovio.live.liveroom.activitycontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.activitycontainer.activitycontainer.ActivityContainerComponent
import com.ixrovio.live.liveroom.activitycontainer.activitycontainer.XYZFullScreenWebComponent
import com.ixrovio.live.liveroom.activitycontainer.activitycontainer.XYZHalfWebComponent
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.XYZActivityDialogComponent
import com.ixrovio.live.liveroom.activitycontainer.activityparts.XYZActivityPartsComponent
import com.ixrovio.live.liveroom.activitycontainer.recharge.XYZRechargeComponent

class XYZActivityContainer : BaseContainer() {
    /**
     * Returns classes, not instances, so constructing the components is left to BaseContainer. A
     * new list is built on each call, in the order shown.
     */
    override fun components(): List<Class<out BaseComponent>> {
        return mutableListOf(
            XYZActivityDialogComponent::class.java,
            XYZActivityPartsComponent::class.java,
            ActivityContainerComponent::class.java,
            XYZRechargeComponent::class.java,
            XYZHalfWebComponent::class.java,
            XYZFullScreenWebComponent::class.java
        )
    }
}
