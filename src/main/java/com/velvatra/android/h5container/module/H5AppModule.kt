/*
 * Keeps a process-wide map from event name to one plugin, so registering a name again replaces the
 * earlier plugin. Dispatching a name that has no plugin does nothing.
 */
package com.velvatra.android.h5container.module

import java.util.HashMap

object H5AppModule {

    val plugins = HashMap<String, EventPlugin>()

    fun dispatchEvent(event: String, payLoad: String) {
        plugins[event]?.apply {
            onEvent(payLoad)
        }
    }

    fun registerPlugin(event: String, plugin: EventPlugin) {
        plugins[event] = plugin
    }

    fun unregisterPlugin(event: String) {
        plugins.remove(event)
    }

    interface EventPlugin {
        fun onEvent(payLoad: String)
    }
}
