/*
 * Builds the room's audio component. It looks up the AudioComponent through ComponentFinder and,
 * if one is found, wires the given RoomDriver in as both its message dispatcher and its provider
 * before returning it.
 */
package com.velvatra.sona.driver.factory

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.driver.ComponentFinder
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.RoomDriver

class AudioFactory : ComponentProducer.ComponentFactory {
    override fun createComponent(roomDriver: RoomDriver): SonaComponent? {
        AppMethodBeat.i(92882);
        // If the lookup yields null, apply is skipped and the factory returns null unwired.
        val component = ComponentFinder.findComponent(AudioComponent::class.java)?.apply {
            setMessageDispatcher(roomDriver)
            setProvider(roomDriver)
        }
        AppMethodBeat.o(92882);
        return component
    }
}
