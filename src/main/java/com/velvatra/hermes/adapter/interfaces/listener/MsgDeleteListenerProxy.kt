/*
 * Relays message delete results to a wrapped listener, each time with a copy of the id array. When
 * a Looper is passed, the call runs on that Looper's thread; otherwise it runs on the calling
 * thread.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class MsgDeleteListenerProxy(
    val listener: IMsgDeleteListener,
    lopper: Looper?
) :
    IMsgDeleteListener {
    private var handler: Handler? = null

    init {
        AppMethodBeat.i(57438)
        handler = if (lopper != null) Handler(lopper) else null
        AppMethodBeat.o(57438)
    }

    override fun onMsgDeleteCallback(isSuccess: Boolean, msgIds: Array<String>, errCode: String?) {
        // If the dispatch result reports isSupported, the call ends before any forwarding.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, msgIds, errCode), this, false, 15033, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57424)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15032, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57410)
                    // copyOf runs inside the Runnable, so the copy reflects the array as it is
                    // when the Runnable runs, not when it was posted.
                    listener.onMsgDeleteCallback(isSuccess, msgIds.copyOf(), errCode)
                    AppMethodBeat.o(57410)
                }
            })
        } else {
            listener.onMsgDeleteCallback(isSuccess, msgIds.copyOf(), errCode)
        }
        AppMethodBeat.o(57424)
    }
}
