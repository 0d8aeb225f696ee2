/*
 * Routes events to plugins on one background thread. Factories install plugins into the shared
 * pluginManager. dispatch passes each event through interceptEvent, looks up plugins by the
 * resulting action and posts one handler call per plugin. release stops the thread and clears the
 * plugins.
 */
package com.velvatra.android.xbox.bridge

import android.os.Handler
import android.os.HandlerThread
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxPluginFactory
import com.velvatra.android.xbox.bridge.plugin.XBoxPluginManager
import com.velvatra.android.xbox.utils.XBoxLogger

abstract class XBoxGameBridgeDispatcher : XBoxGameBridge {

    val pluginManager = XBoxPluginManager()

    private val handler: Handler

    init {
        // The thread is started before its looper is read, so every plugin call runs on this one
        // thread, one at a time in post order.
        HandlerThread("GameBridgeDispatcher").apply {
            start()
            handler = Handler(looper)
        }
    }

    override fun registerPluginFactory(pluginFactory: XBoxPluginFactory) {
        pluginFactory.install(pluginManager)
    }

    fun dispatch(event: XBoxEvent) {
        XBoxLogger.log("GameBridgeDispatcher\uff1a $event")
        interceptEvent(event).let { interceptedEvent ->
            pluginManager.getPluginsByAction(interceptedEvent.action)?.forEach { plugin ->
                handler.post {
                    // Caught so that a failing plugin cannot end the shared thread.
                    try {
                        plugin.handleEvent(interceptedEvent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    open fun release() {
        // Pending calls are removed before the looper quits.
        handler.removeCallbacksAndMessages(null)
        handler.looper.quit()
        pluginManager.clearPlugins()
    }

    // Hook for subclasses to transform an event before it reaches the plugins
    open fun interceptEvent(event: XBoxEvent): XBoxEvent {
        return event
    }

    companion object

}
