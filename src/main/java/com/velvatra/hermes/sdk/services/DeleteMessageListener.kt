/*
 * Bridges an IMsgDeleteListener to a three-argument function, turning the deleted id array into a
 * List and passing the success flag and nullable error code through unchanged.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener

internal class DeleteMessageListener : IMsgDeleteListener {

    /**
     * Assign before use, because an unset lateinit value throws when read.
     */
    lateinit var callback: Function3<Boolean, List<String>, String?, Unit>

    override fun onMsgDeleteCallback(isSuccess: Boolean, msgIds: Array<String>, errCode: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, msgIds, errCode), this, false, 15502, 0).isSupported) {
            return
        }
        AppMethodBeat.i(73140)
        callback.invoke(isSuccess, msgIds.toList(), errCode)
        AppMethodBeat.o(73140)
    }
}
