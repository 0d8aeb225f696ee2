/*
 * Relays request results to an inner RequestCallback. Each of success, failure and exception is
 * posted through CoroutinePool.runOnUi and then invoked on callback with the same argument.
 * onSuccess routes through dispatchSuccess, so the patch check for success lives there and not in
 * onSuccess.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.imservice.sdk.RequestCallback

internal class SendMessageUiCallback : RequestCallback<Void> {

    /**
     * Read only inside the posted blocks, so it must already be set when each block runs, or the
     * lateinit access throws.
     */
    lateinit var callback: RequestCallback<Void>

    fun dispatchSuccess(param: Void?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(param), this, false, 15511, 0).isSupported) {
            return
        }
        AppMethodBeat.i(73185)
        // param is captured by the lambda, so the posted block delivers exactly the value received
        // here.
        CoroutinePool.runOnUi {
            AppMethodBeat.i(73180)
            AppMethodBeat.i(73182)
            callback.onSuccess(param)
            AppMethodBeat.o(73182)
            AppMethodBeat.o(73180)
        }
        AppMethodBeat.o(73185)
    }

    override fun onSuccess(param: Void?) {
        AppMethodBeat.i(73187)
        dispatchSuccess(param)
        AppMethodBeat.o(73187)
    }

    override fun onFailed(code: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(code), this, false, 15511, 1).isSupported) {
            return
        }
        AppMethodBeat.i(73190)
        // The failure code is passed through as received, with no mapping or filtering.
        CoroutinePool.runOnUi {
            AppMethodBeat.i(73177)
            AppMethodBeat.i(73178)
            callback.onFailed(code)
            AppMethodBeat.o(73178)
            AppMethodBeat.o(73177)
        }
        AppMethodBeat.o(73190)
    }

    override fun onException(exception: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(exception), this, false, 15511, 2).isSupported) {
            return
        }
        AppMethodBeat.i(73192)
        // A null exception is forwarded as null; the inner callback must accept that.
        CoroutinePool.runOnUi {
            AppMethodBeat.i(73171)
            AppMethodBeat.i(73173)
            callback.onException(exception)
            AppMethodBeat.o(73173)
            AppMethodBeat.o(73171)
        }
        AppMethodBeat.o(73192)
    }
}
