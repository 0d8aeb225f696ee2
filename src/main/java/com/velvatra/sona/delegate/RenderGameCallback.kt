/*
 * Forwards a component callback's failure code, reason and success to an optional plugin callback;
 * when the callback is null, both are dropped.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.plugin.PluginCallback

internal class RenderGameCallback : ComponentCallback {

    var callback: PluginCallback? = null

    override fun onFailure(code: Int, reason: String?) {
        callback?.onFailure(code, reason)
    }

    override fun onSuccess() {
        callback?.onSuccess()
    }

}
