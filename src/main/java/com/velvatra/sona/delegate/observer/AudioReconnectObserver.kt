/*
 * Forwards onSuccess and onFailure unchanged to a callback that can be set after construction;
 * while callback is null, each result is dropped.
 */
package com.velvatra.sona.delegate.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.plugin.PluginCallback

class AudioReconnectObserver : PluginCallback {
    var callback: PluginCallback? = null
    override fun onSuccess() {
        AppMethodBeat.i(92366);
        callback?.onSuccess();
        AppMethodBeat.o(92366);
    }

    override fun onFailure(code: Int, reason: String?) {
        AppMethodBeat.i(92367);
        callback?.onFailure(code, reason);
        AppMethodBeat.o(92367);
    }

}
