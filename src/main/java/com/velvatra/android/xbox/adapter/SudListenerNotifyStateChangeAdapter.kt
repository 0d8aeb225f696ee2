/*
 * Forwards each failure's code and message and each success's reserved string unchanged from the
 * SDK state-change listener to the given Callback.
 */
package com.velvatra.android.xbox.adapter

import com.velvatra.android.xbox.core.Callback
import tech.renlefen.mgp.core.ISudListenerNotifyStateChange

class SudListenerNotifyStateChangeAdapter(private val callback: Callback) : ISudListenerNotifyStateChange {

    override fun onFailure(ret_code: Int, ret_msg: String?) {
        callback.onFailure(ret_code, ret_msg);
    }

    override fun onSuccess(reserved: String?) {
        callback.onSuccess(reserved);
    }
}
