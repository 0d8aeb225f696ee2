/*
 * Receives the result of the pre-broadcast permission request and reports it through a callback
 * taking a permission and a failure message. Success passes the model with a null message, and a
 * reported error passes null for both. onFailure never calls the callback; it only shows a toast
 * for code 8020. The loading indicator is shown unless disableLoading is true, and each override
 * runs the base handling before its own.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.bean.PrePermission
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 开播前数据预加载订阅
 */
class PreRoomDataSubscriber(
    private val callback: (permission: PrePermission?, failureMsg: String?) -> Unit,
    private val type: Int,
    disableLoading: Boolean,
    enableAutoCancel: Boolean
) : XxqResultSubscriber<PrePermission>(
    showLoading = !disableLoading) {

    override fun reportError(reason: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 2669, 2).isSupported) {
            return
        }
        com.bx.soraka.trace.core.AppMethodBeat.i(96379)
        super.reportError(reason)
        // A caller cannot tell this from a success whose model is null, since both arrive as
        // (null, null).
        callback.invoke(null, null)
        com.bx.soraka.trace.core.AppMethodBeat.o(96379)
    }

    override fun onSuccesses(model: PrePermission?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 2669, 0).isSupported) {
            return
        }
        com.bx.soraka.trace.core.AppMethodBeat.i(96373)
        super.onSuccesses(model)
        callback.invoke(model, null)
        com.bx.soraka.trace.core.AppMethodBeat.o(96373)
    }

    override fun onFailure(responseResult: ResponseResult<PrePermission>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(responseResult), this, false, 2669, 1).isSupported) {
            return
        }
        com.bx.soraka.trace.core.AppMethodBeat.i(96377)
        super.onFailure(responseResult)
        // The constant is compared first, so a null result or null code simply skips the toast.
        if ("8020" == responseResult?.code) {
            LuxToast.show(responseResult?.msg)
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(96377)
    }
}
