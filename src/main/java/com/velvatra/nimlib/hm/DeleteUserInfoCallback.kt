/*
 * Adapts a user-info delete result onto a RequestCallback. Success is reported as onSuccess(true),
 * and the deleted ids are not passed on; failure is reported as onFailed with a numeric code.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IUserInfoDeleteListener
import com.velvatra.imservice.sdk.RequestCallback

class DeleteUserInfoCallback : IUserInfoDeleteListener {

    lateinit var callback: RequestCallback<Any>

    override fun onUserInfoDeleteCallback(isSuccess: Boolean, ids: Array<String>, errCode: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, ids, errCode), this, false, 14865, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43799)
        if (isSuccess) {
            callback.onSuccess(true)
        } else {
            // A null or non-numeric errCode becomes -1, so "408" gives 408 and "timeout" gives -1.
            callback.onFailed(errCode?.toIntOrNull() ?: -1)
        }
        AppMethodBeat.o(43799)
    }
}
