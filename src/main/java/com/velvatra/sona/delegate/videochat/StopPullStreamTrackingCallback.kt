/*
 * Relays component results to an optional plugin callback and, on success only, clears
 * videoEnabled on the room's VideoChatDataTracker before notifying. The plugin property must be
 * assigned before onSuccess runs, because reading an unset lateinit property throws.
 */
package com.velvatra.sona.delegate.videochat

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.delegate.internal.VideoChatDataTracker
import com.velvatra.sona.plugin.PluginCallback

internal class StopPullStreamTrackingCallback : ComponentCallback {

    lateinit var plugin: VideoChatPluginImpl

    var callback: PluginCallback? = null

    override fun onSuccess() {
        AppMethodBeat.i(92580);
        plugin.driver.acquire(VideoChatDataTracker::class.java)?.videoEnabled = false
        callback?.onSuccess()
        AppMethodBeat.o(92580);
    }

    override fun onFailure(code: Int, reason: String) {
        AppMethodBeat.i(92582);
        callback?.onFailure(code, reason)
        AppMethodBeat.o(92582);
    }
}
