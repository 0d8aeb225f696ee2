/*
 * Converts a message transfer result into a function call, copying the transferred id array into a
 * List before handing it to callback with the success flag and error code.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IMsgTransferListener

internal class TransferMessageListener : IMsgTransferListener {

    /**
     * Must be assigned before a transfer result arrives, since reading an unset lateinit throws.
     */
    lateinit var callback: Function3<Boolean, List<String>, String?, Unit>

    override fun onMsgTransferCallback(isSuccess: Boolean, msgIds: Array<String>, errCode: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, msgIds, errCode), this, false, 15512, 0).isSupported) {
            return
        }
        AppMethodBeat.i(73196)
        callback.invoke(isSuccess, msgIds.toList(), errCode)
        AppMethodBeat.o(73196)
    }
}
