/*
 * Turns each emitted Permission result into a callback carrying its name. One consumer can
 * therefore tell apart several permissions that arrive one at a time; onGranted gets the name too.
 */
package com.velvatra.util.permission

import com.bx.soraka.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.Permission
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.functions.Consumer

/**
 * 逐个权限的请求结果回调，onDenied 的第二个参数为 !shouldShowRequestPermissionRationale
 */
class EachPermissionsConsumer : Consumer<Permission> {
    var onGranted: ((String) -> Unit)? = null
    var onDenied: ((String, Boolean) -> Unit)? = null

    override fun accept(t: Permission) {
        AppMethodBeat.i(88280)
        handlePermission(t)
        AppMethodBeat.o(88280)
    }

    fun handlePermission(t: Permission) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(t), this, false, 17722, 0).isSupported) {
            return
        }
        AppMethodBeat.i(88283)
        if (t.granted) {
            onGranted?.invoke(t.name)
        } else if (t.shouldShowRequestPermissionRationale) {
            onDenied?.invoke(t.name, false)
        } else {
            // A denial with no rationale, as after a permanent refusal, passes true; a denial with
            // a rationale passes false.
            onDenied?.invoke(t.name, true)
        }
        AppMethodBeat.o(88283)
    }
}
