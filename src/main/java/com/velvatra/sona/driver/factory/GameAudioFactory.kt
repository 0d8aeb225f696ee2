/*
 * Supplies the game-mode audio component. It finds the GameAudioComponent through ComponentFinder,
 * then attaches the RoomDriver as its message dispatcher and provider so the component can talk to
 * the room.
 */
package com.velvatra.sona.driver.factory

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.audio.GameAudioComponent
import com.velvatra.sona.driver.ComponentFinder
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.RoomDriver

class GameAudioFactory : ComponentProducer.ComponentFactory {
    override fun createComponent(roomDriver: RoomDriver): SonaComponent? {
        AppMethodBeat.i(92887);
        // The safe call means a missing component leaves nothing wired and null returned.
        val component = ComponentFinder.findComponent(GameAudioComponent::class.java)?.apply {
            setMessageDispatcher(roomDriver)
            setProvider(roomDriver)
        }
        AppMethodBeat.o(92887);
        return component
    }
}
