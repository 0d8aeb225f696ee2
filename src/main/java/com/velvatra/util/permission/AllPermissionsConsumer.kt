/*
 * Turns an RxPermissions Permission result into one of two optional callbacks. A grant calls
 * onGranted. A denial calls onDenied with the permission name, and the flag is true only when no
 * rationale would be shown.
 */
package com.velvatra.util.permission

import com.bx.soraka.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.Permission
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.functions.Consumer

/**
 * 权限请求结果回调，onDenied 的第二个参数为 !shouldShowRequestPermissionRationale
 */
class AllPermissionsConsumer : Consumer<Permission> {
    var onGranted: (() -> Unit)? = null
    var onDenied: ((String, Boolean) -> Unit)? = null

    override fun accept(t: Permission) {
        AppMethodBeat.i(88246)
        handlePermission(t)
        AppMethodBeat.o(88246)
    }

    fun handlePermission(t: Permission) {
        // A supported dispatch skips both callbacks, while accept still runs its own i/o pair
        // around this call.
        if (PatchDispatcher.dispatch(arrayOf<Any>(t), this, false, 17721, 0).isSupported) {
            return
        }
        AppMethodBeat.i(88248)
        if (t.granted) {
            onGranted?.invoke()
        } else if (t.shouldShowRequestPermissionRationale) {
            onDenied?.invoke(t.name, false)
        } else {
            onDenied?.invoke(t.name, true)
        }
        AppMethodBeat.o(88248)
    }
}
