/*
 * Adapts a component callback to a plugin callback for starting a pull stream, passing success and
 * failure unchanged to the optional callback, so results are dropped while it is unset.
 */
package com.velvatra.sona.delegate.videochat

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.plugin.PluginCallback

internal class StartPullStreamCallback : ComponentCallback {

    var callback: PluginCallback? = null

    override fun onSuccess() {
        AppMethodBeat.i(92559);
        callback?.onSuccess()
        AppMethodBeat.o(92559);
    }

    override fun onFailure(code: Int, reason: String) {
        AppMethodBeat.i(92562);
        callback?.onFailure(code, reason)
        AppMethodBeat.o(92562);
    }
}
