/*
 * Forwards user-info-delete results to a wrapped IUserInfoDeleteListener. The call is posted to
 * handler when it is set and made inline otherwise. Both fields are public vars, and listener must
 * be assigned before the first callback.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class UserInfoDeleteListenerListenerProxy: IUserInfoDeleteListener {
    lateinit var listener : IUserInfoDeleteListener
    var handler: Handler? = null

    /**
     * A supported PatchDispatcher result makes the method return without calling the listener.
     * Otherwise the listener gets a copy of ids, which is taken when the posted runnable runs if a
     * handler is set.
     */
    override fun onUserInfoDeleteCallback(flag: Boolean, ids: Array<String>, extra: String?) {
        if (PatchDispatcher.dispatch(arrayOf(flag,ids,extra),this,false,15053,0).isSupported)return
        AppMethodBeat.i(57533)
        if (handler != null) {
            handler!!.post(object :Runnable{
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15052,0).isSupported)return
                    AppMethodBeat.i(57530)
                    listener.onUserInfoDeleteCallback(flag,ids.copyOf(), extra)
                    AppMethodBeat.o(57530)
                }
            })
        }else {
            listener.onUserInfoDeleteCallback(flag,ids.copyOf(), extra)
        }
        AppMethodBeat.o(57533)
    }
}
