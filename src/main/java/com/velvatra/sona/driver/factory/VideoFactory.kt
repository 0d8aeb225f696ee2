/*
 * Picks one of two video components from the room's VideoTypeConfig. When isAudience is true it
 * uses a VideoPlayerComponent, otherwise a VideoComponent. Whichever is found is wired to the
 * RoomDriver as dispatcher and provider.
 */
package com.velvatra.sona.driver.factory

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.VideoComponent
import com.velvatra.sona.component.video.VideoPlayerComponent
import com.velvatra.sona.driver.ComponentFinder
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.config.VideoTypeConfig

class VideoFactory : ComponentProducer.ComponentFactory {


    override fun createComponent(roomDriver: RoomDriver): SonaComponent? {
        AppMethodBeat.i(92899);
        // Reads the config from the driver's config provider first, because the audience flag
        // decides which component class to look up.
        val config = roomDriver.configProvider().acquire(VideoTypeConfig::class.java)
        val component = if (config != null) {
            (if (config.isAudience) ComponentFinder.findComponent(VideoPlayerComponent::class.java) else ComponentFinder.findComponent(VideoComponent::class.java))?.apply {
                setMessageDispatcher(roomDriver)
                setProvider(roomDriver)
            }
        } else {
            // With no VideoTypeConfig the factory builds nothing and returns null.
            null
        }
        AppMethodBeat.o(92899);
        return component
    }
}
