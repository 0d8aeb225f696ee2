/*
 * Adapts a local message deletion result to a Kotlin function: each onMsgDeleteCallback copies the
 * id array into a list and passes it, with the success flag and error code, to callback.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener

internal class DeleteLocalMessageListener : IMsgDeleteListener {

    /**
     * Must be assigned before the first result arrives, since reading an unset lateinit property
     * throws.
     */
    lateinit var callback: Function3<Boolean, List<String>, String?, Unit>

    override fun onMsgDeleteCallback(isSuccess: Boolean, msgIds: Array<String>, errCode: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, msgIds, errCode), this, false, 15501, 0).isSupported) {
            return
        }
        AppMethodBeat.i(73138)
        callback.invoke(isSuccess, msgIds.toList(), errCode)
        AppMethodBeat.o(73138)
    }
}
