/*
 * Relays session-delete results to the listener given at construction. Delivery happens on the
 * thread of the supplied looper when one is given, and on the calling thread otherwise. The
 * Handler is built once in init, so handler is null exactly when lopper was null, unless it is
 * later changed through the public var.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class SessionDeleteListenerProxy(val listener : ISessionDeleteListener,lopper: Looper?): ISessionDeleteListener {

    var handler: Handler? = null

    init {
        AppMethodBeat.i(57528)
        handler = if (lopper != null) Handler(lopper) else null
        AppMethodBeat.o(57528)
    }

    override fun onSessionDeleteCallback(flag: Boolean, sessionIds: Array<String>, extra: String?) {
        if (PatchDispatcher.dispatch(arrayOf(flag,sessionIds,extra),this,false,15051,0).isSupported)return
        AppMethodBeat.i(57526)
        // With a handler set, this method returns before the listener runs. Each delivery hands
        // the listener a fresh copy of sessionIds.
        if (handler != null) {
            handler!!.post(object :Runnable{
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15050,0).isSupported)return
                    AppMethodBeat.i(57521)
                    listener.onSessionDeleteCallback(flag,sessionIds.copyOf(), extra)
                    AppMethodBeat.o(57521)
                }
            })
        }else {
            listener.onSessionDeleteCallback(flag,sessionIds.copyOf(), extra)
        }
        AppMethodBeat.o(57526)
    }
}
