/*
 * Forwards the outcome of a session id transfer to an optional callback by posting it through
 * CoroutinePool.runOnUi. Unlike the lateinit callbacks elsewhere, callback is nullable, so a
 * result that arrives with no callback set is dropped without error.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ITransferSessionIdListener
import com.velvatra.hermes.comm.threads.CoroutinePool

internal class TransferSessionIdListener : ITransferSessionIdListener {

    var callback: Function1<Boolean, Unit>? = null

    override fun onTransferSessionIdCallback(isSuccess: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess), this, false, 15514, 0).isSupported) {
            return
        }
        AppMethodBeat.i(73203)
        CoroutinePool.runOnUi {
            AppMethodBeat.i(73199)
            AppMethodBeat.i(73200)
            // callback is read inside the posted block, so whatever it holds when the block runs
            // is the one that receives the result.
            callback?.invoke(isSuccess)
            AppMethodBeat.o(73200)
            AppMethodBeat.o(73199)
        }
        AppMethodBeat.o(73203)
    }
}
