/*
 * Produces the game component. It fetches the GameComponent from ComponentFinder and hooks the
 * RoomDriver in as dispatcher and provider before handing the component back to ComponentProducer.
 */
package com.velvatra.sona.driver.factory

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.game.GameComponent
import com.velvatra.sona.driver.ComponentFinder
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.RoomDriver

class GameFactory : ComponentProducer.ComponentFactory {
    override fun createComponent(roomDriver: RoomDriver): SonaComponent? {
        AppMethodBeat.i(92891);
        // With no GameComponent found, the factory returns null and wires nothing.
        val component = ComponentFinder.findComponent(GameComponent::class.java)?.apply {
            setMessageDispatcher(roomDriver)
            setProvider(roomDriver)
        }
        AppMethodBeat.o(92891);
        return component
    }
}
