/*
 * Forwards a message-transfer result to a wrapped IMsgTransferListener. The call runs directly on
 * the calling thread, or is posted to a Handler when one is set. Callers must assign listener
 * before the first callback, and handler may stay null.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class MsgTransferListenerProxy: IMsgTransferListener {

    lateinit var listener : IMsgTransferListener
    var handler: Handler? = null

    /**
     * If PatchDispatcher reports the call as supported, the method returns at once and listener is
     * never called. The listener receives a copy of msgIds, and when a handler is set that copy is
     * made only when the posted runnable runs.
     */
    override fun onMsgTransferCallback(flag: Boolean, msgIds: Array<String>, extra: String?) {
        if (PatchDispatcher.dispatch(arrayOf(flag,msgIds,extra),this,false,15035,0).isSupported)return
        AppMethodBeat.i(57454)
        if (handler != null) {
            handler!!.post(object :Runnable{
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15034,0).isSupported)return
                    AppMethodBeat.i(57441)
                    listener.onMsgTransferCallback(flag,msgIds.copyOf(), extra)
                    AppMethodBeat.o(57441)
                }
            })
        }else {
            listener.onMsgTransferCallback(flag,msgIds.copyOf(), extra)
        }
        AppMethodBeat.o(57454)
    }
}
