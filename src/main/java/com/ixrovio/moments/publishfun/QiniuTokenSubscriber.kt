/*
 * Feeds the result of a QiniuInfo request into viewModel.qiniuLiveData, posting the info on
 * success and null on error. viewModel is lateinit and must be set before the subscriber receives
 * anything.
 */
package com.ixrovio.moments.publishfun

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.QiniuInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class QiniuTokenSubscriber : XxqResultSubscriber<QiniuInfo?>() {
    lateinit var viewModel: PublishFunViewModel

    /**
     * The base onSuccesses runs inside handleQiniuInfo, so a supported dispatch there skips both
     * it and the LiveData update.
     */
    override fun onSuccesses(any: QiniuInfo?) {
        AppMethodBeat.i(6794)
        handleQiniuInfo(any)
        AppMethodBeat.o(6794)
    }

    override fun reportError(error: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(error), this, false, 9418, 1).isSupported) {
            return
        }
        AppMethodBeat.i(6797)
        super.reportError(error)
        // Null marks failure, the same value a successful response with a null body produces.
        viewModel.qiniuLiveData.value = null
        AppMethodBeat.o(6797)
    }

    fun handleQiniuInfo(qiniuInfo: QiniuInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(qiniuInfo), this, false, 9418, 0).isSupported) {
            return
        }
        AppMethodBeat.i(6791)
        super.onSuccesses(qiniuInfo)
        viewModel.qiniuLiveData.value = qiniuInfo
        AppMethodBeat.o(6791)
    }
}
