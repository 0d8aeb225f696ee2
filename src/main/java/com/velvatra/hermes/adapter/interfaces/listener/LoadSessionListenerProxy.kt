/*
 * Relays recent-contact load results to a listener that is assigned after construction. A Handler
 * is used when one is present and a direct call otherwise. The class has no constructor arguments,
 * and listener must be set before onLoadSessionCallback is first called.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.sdk.RecentContact

class LoadSessionListenerProxy : ILoadSessionListener {
    /**
     * While handler is null, the callback reaches listener on the calling thread.
     */
    private var handler: Handler? = null

    override fun onLoadSessionCallback(
        isSuccess: Boolean,
        sessionList: MutableList<out RecentContact>?,
        errCode: String?
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, sessionList, errCode), this, false, 15023, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57254)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15022, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57196)
                    listener.onLoadSessionCallback(isSuccess, sessionList, errCode)
                    AppMethodBeat.o(57196)
                }
            })
        } else {
            listener.onLoadSessionCallback(isSuccess, sessionList, errCode)
        }
        AppMethodBeat.o(57254)
    }

    /**
     * Reading this lateinit property before assignment throws
     * UninitializedPropertyAccessException, which would surface from onLoadSessionCallback.
     */
    lateinit var listener: ILoadSessionListener
}
