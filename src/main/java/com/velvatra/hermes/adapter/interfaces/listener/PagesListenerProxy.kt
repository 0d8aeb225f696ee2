/*
 * Wraps a three-argument function that takes an anchor string, a nullable page list and a flag,
 * and relays each invocation to the function held in listener. The call is posted to handler when
 * one is set. listener must be assigned before invoke is first called.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class PagesListenerProxy<T>: (String, List<T?>?, Boolean) -> Unit {

    lateinit var listener : (String, List<T?>?, Boolean) -> Unit
    var handler: Handler? = null

    override fun invoke(anchor: String, pages: List<T?>?, flag: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(anchor,pages,flag),this,false,15037,0).isSupported)return
        AppMethodBeat.i(57466)
        // Unlike the array-based proxies, this one passes pages on as the same list object,
        // without copying it.
        if (handler != null) {
            handler!!.post(object :Runnable{
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15036,0).isSupported)return
                    AppMethodBeat.i(57460)
                    listener.invoke(anchor, pages, flag)
                    AppMethodBeat.o(57460)
                }
            })
        }else {
            listener.invoke(anchor, pages, flag)
        }
        AppMethodBeat.o(57466)
    }
}
