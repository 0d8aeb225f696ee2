/*
 * Implements a three-argument function type, so an instance can be passed where a load-messages
 * lambda is expected, and sends the result to an optional RequestCallback.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.RequestCallback

class SimpleLoadMsgCallback : (Boolean, List<IMessage>?, String?) -> Unit {
    /**
     * If this is left null, results are dropped silently, because both branches use safe calls.
     */
    var callback: RequestCallback<List<IMessage>>? = null

    override fun invoke(isSuccess: Boolean, messageList: List<IMessage>?, errCode: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, messageList, errCode), this, false, 14876, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43855)
        if (isSuccess) {
            callback?.onSuccess(messageList)
        } else {
            callback?.onFailed(errCode?.toIntOrNull() ?: -1)
        }
        AppMethodBeat.o(43855)
    }
}
