/*
 * Receives the result of a request that returns FunInfo and passes it into viewModel.funLiveData.
 * On success it also calls PublishDynamicManager.notifyPublishSuccess; on error it posts null.
 * viewModel is lateinit, so it must be assigned before any result arrives.
 */
package com.ixrovio.moments.publishfun

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.service.PublishDynamicManager
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class PublishFunSubscriber : XxqResultSubscriber<FunInfo?>() {
    lateinit var viewModel: PublishFunViewModel

    /**
     * The work is delegated to handleFunInfo, which calls super.onSuccesses itself, so the base
     * handling runs once per result.
     */
    override fun onSuccesses(any: FunInfo?) {
        AppMethodBeat.i(6811)
        handleFunInfo(any)
        AppMethodBeat.o(6811)
    }

    override fun reportError(error: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(error), this, false, 9420, 1).isSupported) {
            return
        }
        AppMethodBeat.i(6813)
        super.reportError(error)
        // Observers get null as the failure signal, the same value a successful null body
        // produces.
        viewModel.funLiveData.value = null
        AppMethodBeat.o(6813)
    }

    fun handleFunInfo(funInfo: FunInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(funInfo), this, false, 9420, 0).isSupported) {
            return
        }
        AppMethodBeat.i(6809)
        super.onSuccesses(funInfo)
        PublishDynamicManager.notifyPublishSuccess()
        viewModel.funLiveData.value = funInfo
        AppMethodBeat.o(6809)
    }
}
