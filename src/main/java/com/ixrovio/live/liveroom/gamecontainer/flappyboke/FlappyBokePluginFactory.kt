/*
 * Plugs FlappyBokePlugin into an H5PluginManager: attach registers the plugin class together with
 * gameDelegate, and getTag returns a fixed name for the factory.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5PluginManager

import java.util.ArrayList

/**
 * Des： plugin factory
 */
class FlappyBokePluginFactory(private val gameDelegate: FlappyBokeGameDelegate?) :
    H5PluginManager.PluginFactory {

    override fun attach(manager: H5PluginManager?) {
        AppMethodBeat.i(5115)
        // The delegate is passed along with the class, matching the plugin's single constructor
        // parameter; a null manager skips registration.
        manager?.addPlugin(FlappyBokePlugin::class.java, gameDelegate)
        ArrayList<String>()
        AppMethodBeat.o(5115)
    }

    override fun getTag(): String {
        return "xxq-flappyboke"
    }

}
