/*
 * Relays the results of clearing session red dots to a wrapped listener. When a Looper is passed,
 * the call runs on that Looper's thread; otherwise it runs on the caller's thread. The constructor
 * builds the Handler once, and the callback either posts to it or calls the listener straight
 * through.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ClearSessionRedDotListenerProxy(val listener: IClearSessionRedDotListener, lopper: Looper?) :
    IClearSessionRedDotListener {
    private var handler: Handler? = null

    init {
        AppMethodBeat.i(57090)
        handler = if (lopper != null) Handler(lopper) else null
        AppMethodBeat.o(57090)
    }

    override fun onClearSessionRedDotCallback(isSuccess: Boolean, sessionIds: Array<String>, errCode: String?) {
        // If the dispatch result reports isSupported, the call ends before the listener is
        // reached.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, sessionIds, errCode), this, false, 15010, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57084)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15009, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57024)
                    // The copy is made when the Runnable runs, so changes the caller makes to
                    // sessionIds before then still show.
                    listener.onClearSessionRedDotCallback(isSuccess, sessionIds.copyOf(), errCode)
                    AppMethodBeat.o(57024)
                }
            })
        } else {
            listener.onClearSessionRedDotCallback(isSuccess, sessionIds.copyOf(), errCode)
        }
        AppMethodBeat.o(57084)
    }
}
