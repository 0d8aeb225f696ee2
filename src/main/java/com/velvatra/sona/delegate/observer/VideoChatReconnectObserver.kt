/*
 * Forwards onSuccess and onFailure to callback, which starts null and is set after construction;
 * results arriving while it is null are dropped.
 */
package com.velvatra.sona.delegate.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.plugin.PluginCallback

class VideoChatReconnectObserver : PluginCallback {
    var callback: PluginCallback? = null
    override fun onSuccess() {
        AppMethodBeat.i(92403);
        callback?.onSuccess();
        AppMethodBeat.o(92403);
    }

    override fun onFailure(code: Int, reason: String?) {
        AppMethodBeat.i(92405);
        callback?.onFailure(code, reason);
        AppMethodBeat.o(92405);
    }

}
