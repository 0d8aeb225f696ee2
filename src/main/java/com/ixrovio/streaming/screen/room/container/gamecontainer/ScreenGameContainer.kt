/*
 * Lists the component classes that make up the game area of the screen-streaming room: mic link,
 * voice link, the multi-link game and its messages, and the link PK atmosphere. The container
 * hands back classes rather than instances.
 */
package com.ixrovio.streaming.screen.room.container.gamecontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.gamecontainer.link.pk.LiveLinkPKAtmosphereComponent
import com.ixrovio.live.liveroom.gamecontainer.xbox.LiveMultiLinkXBoxGameMessageComponent
import com.ixrovio.streaming.room.gamecontainer.link.StmVoiceLinkComponent
import com.ixrovio.streaming.room.gamecontainer.miclink.StmMicLinkComponent
import com.ixrovio.streaming.room.gamecontainer.xbox.StmMultiLinkXBoxGameComponent

class ScreenGameContainer : BaseContainer() {

    /**
     * A fresh mutable list is built on every call, in the order shown.
     */
    override fun components(): MutableList<Class<out BaseComponent>> {
        return mutableListOf(
                StmMicLinkComponent::class.java,
                StmVoiceLinkComponent::class.java,
                StmMultiLinkXBoxGameComponent::class.java,
                LiveMultiLinkXBoxGameMessageComponent::class.java,
                LiveLinkPKAtmosphereComponent::class.java
        )
    }
}
