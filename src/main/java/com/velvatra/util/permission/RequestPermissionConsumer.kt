/*
 * Handles one Permission result. callback receives (granted, permanentlyDenied). Any denial,
 * ordinary or permanent, also shows AuthorityPopWindow on activity with dialogText when showDialog
 * is true.
 */
package com.velvatra.util.permission

import android.app.Activity

import com.bx.soraka.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.Permission
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.functions.Consumer

/**
 * 单个权限的请求
 */
class RequestPermissionConsumer : Consumer<Permission> {
    /**
     * activity and dialogText must be set before a denial arrives with showDialog true, or the
     * lateinit read throws. A grant never reads them.
     */
    lateinit var activity: Activity
    lateinit var dialogText: String
    var showDialog: Boolean = false
    var callback: ((Boolean, Boolean) -> Unit)? = null

    override fun accept(t: Permission) {
        AppMethodBeat.i(88302)
        handlePermission(t)
        AppMethodBeat.o(88302)
    }

    fun handlePermission(t: Permission) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(t), this, false, 17724, 0).isSupported) {
            return
        }
        AppMethodBeat.i(88303)
        t.also {
            if (it.granted) {
                // A grant passes false as the second flag, so that flag is true only for a denial
                // without rationale.
                callback?.invoke(true, false)
            } else if (it.shouldShowRequestPermissionRationale) {
                //普通拒绝
                callback?.invoke(false, false)
                if (showDialog) {
                    AuthorityPopWindow.show(activity, dialogText)
                }

            } else {
                //永久拒绝
                callback?.invoke(false, true)
                if (showDialog) {
                    AuthorityPopWindow.show(activity, dialogText)
                }

            }
        }
        AppMethodBeat.o(88303)
    }
}
