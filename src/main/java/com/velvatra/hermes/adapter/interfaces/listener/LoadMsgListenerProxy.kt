/*
 * Relays message load results to a wrapped listener. When a Looper is passed, the call runs on
 * that Looper's thread; otherwise it runs directly on the calling thread. The Handler is built
 * once and reused by every callback.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMessage

class LoadMsgListenerProxy(
    val listener: ILoadMsgListener,
    lopper: Looper?
) :
    ILoadMsgListener {
    private var handler: Handler? = null

    init {
        AppMethodBeat.i(57181)
        // A null Looper leaves handler null, which makes onLoadMsgCallback take the direct path.
        handler = if (lopper != null) Handler(lopper) else null
        AppMethodBeat.o(57181)
    }

    override fun onLoadMsgCallback(
        isSuccess: Boolean,
        messageList: MutableList<out IMessage>?,
        errCode: String?
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, messageList, errCode), this, false, 15021, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57171)
        val handler = this.handler
        if (handler != null) {
            // post queues the Runnable and returns at once, so this method finishes before the
            // listener runs.
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15020, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57153)
                    // The list reference is passed as is, so the listener sees its contents as
                    // they are when the Runnable runs.
                    listener.onLoadMsgCallback(isSuccess, messageList, errCode)
                    AppMethodBeat.o(57153)
                }
            })
        } else {
            listener.onLoadMsgCallback(isSuccess, messageList, errCode)
        }
        AppMethodBeat.o(57171)
    }
}
