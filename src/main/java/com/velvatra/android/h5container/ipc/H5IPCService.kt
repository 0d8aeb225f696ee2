/*
 * Bound service that returns the shared H5IPCEventHandle.instance as its binder. onBind stores
 * that instance and returns it, and onDestroy calls destroy on it. If the service was never bound,
 * eventHandle stays null and onDestroy skips the destroy call.
 */
package com.velvatra.android.h5container.ipc

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class H5IPCService : Service() {
    private var eventHandle: H5IPCEventHandle? = null

    override fun onBind(intent: Intent?): IBinder? {
        val patchRet = PatchDispatcher.dispatch(arrayOf(intent), this, false, 14046, 0)
        if (patchRet.isSupported) {
            return patchRet.result as IBinder?
        }
        AppMethodBeat.i(60273);
        eventHandle = H5IPCEventHandle.instance
        AppMethodBeat.o(60273);
        return eventHandle;
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14046, 1).isSupported) {
            return
        }
        AppMethodBeat.i(60275);
        eventHandle?.destroy()
        super.onDestroy()
        AppMethodBeat.o(60275);
    }

}
