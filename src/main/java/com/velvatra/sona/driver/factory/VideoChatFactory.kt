/*
 * Creates the video chat component. It takes the VideoChatComponent from ComponentFinder and binds
 * the RoomDriver to it as message dispatcher and as provider, both in one apply block.
 */
package com.velvatra.sona.driver.factory

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.videochat.VideoChatComponent
import com.velvatra.sona.driver.ComponentFinder
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.RoomDriver

class VideoChatFactory : ComponentProducer.ComponentFactory {
    override fun createComponent(roomDriver: RoomDriver): SonaComponent? {
        AppMethodBeat.i(92895);
        // When ComponentFinder has no match, null passes straight through to the caller.
        val component = ComponentFinder.findComponent(VideoChatComponent::class.java)?.apply {
            setMessageDispatcher(roomDriver)
            setProvider(roomDriver)
        }
        AppMethodBeat.o(92895);
        return component
    }
}
