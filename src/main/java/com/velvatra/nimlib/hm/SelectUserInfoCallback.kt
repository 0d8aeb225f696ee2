/*
 * Converts a user-info select result into RequestCallback calls: success forwards contactList
 * unchanged, and failure forwards errCode parsed to an Int.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ISelectUserInfoListener
import com.velvatra.imservice.IMUserInfo
import com.velvatra.imservice.sdk.RequestCallback

class SelectUserInfoCallback : ISelectUserInfoListener {

    lateinit var callback: RequestCallback<Any>

    override fun onSelectUserInfoCallback(isSuccess: Boolean, contactList: List<IMUserInfo>?, errCode: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, contactList, errCode), this, false, 14870, 0).isSupported) {
            return
        }
        // The AppMethodBeat i and o calls share id 43809 and bracket the branch, so any new early
        // return must call o first.
        AppMethodBeat.i(43809)
        if (isSuccess) {
            callback.onSuccess(contactList)
        } else {
            callback.onFailed(errCode?.toIntOrNull() ?: -1)
        }
        AppMethodBeat.o(43809)
    }
}
