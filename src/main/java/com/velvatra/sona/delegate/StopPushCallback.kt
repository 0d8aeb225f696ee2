/*
 * Passes a component's result on to a plugin callback: onSuccess and onFailure go unchanged to the
 * callback field, do nothing while that field is null, and are bracketed by AppMethodBeat markers.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.plugin.PluginCallback

class StopPushCallback : ComponentCallback {
    var callback: PluginCallback? = null


    override fun onSuccess() {
        AppMethodBeat.i(92032)
        callback?.onSuccess()
        AppMethodBeat.o(92032)
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        AppMethodBeat.i(92029)
        callback?.onFailure(errorCode, msg)
        AppMethodBeat.o(92029)
    }
}
