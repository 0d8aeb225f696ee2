/*
 * Forwards onSuccess and onFailure unchanged to the callback given at construction; callback is a
 * var and may be null, in which case results are dropped.
 */
package com.velvatra.sona.delegate.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.plugin.PluginCallback

class ConnectReconnectObserver(
    var callback: PluginCallback?
) : PluginCallback {
    override fun onSuccess() {
        AppMethodBeat.i(92388);
        callback?.onSuccess();
        AppMethodBeat.o(92388);
    }

    override fun onFailure(code: Int, reason: String?) {
        AppMethodBeat.i(92389);
        callback?.onFailure(code, reason);
        AppMethodBeat.o(92389);
    }

}
