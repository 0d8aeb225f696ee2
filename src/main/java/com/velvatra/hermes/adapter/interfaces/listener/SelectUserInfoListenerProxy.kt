/*
 * Relays user-selection results to the ISelectUserInfoListener held in listener. The callback runs
 * inline when handler is null and is posted to that handler otherwise. listener is lateinit and
 * must be set before the first callback.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMUserInfo

class SelectUserInfoListenerProxy: ISelectUserInfoListener {

    lateinit var listener : ISelectUserInfoListener
    var handler: Handler? = null

    override fun onSelectUserInfoCallback(flag: Boolean, users: List<IMUserInfo>?, extra: String?) {
        if (PatchDispatcher.dispatch(arrayOf(flag,users,extra),this,false,15039,0).isSupported)return

        AppMethodBeat.i(57476)
        // With a handler set, this method returns before the listener runs, and users is handed
        // over as the same list without a copy.
        if (handler != null) {
            handler!!.post(object : Runnable{
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15038,0).isSupported)return
                    AppMethodBeat.i(57473)
                    listener.onSelectUserInfoCallback(flag,users,extra)
                    AppMethodBeat.o(57473)
                }
            })
        } else {
            listener.onSelectUserInfoCallback(flag,users,extra)
        }
        AppMethodBeat.o(57476)
    }
}
