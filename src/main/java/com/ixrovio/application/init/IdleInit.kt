/*
 * Startup module that defers push setup: init posts a runnable to the main thread, and that
 * runnable creates a new PushInit and calls its init with the same application. postInit does
 * nothing.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.utils.AsyncProcessUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit

class IdleInit : ModuleInit() {
    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf(application), this, false, 120, 0).isSupported) {
            return
        }
        AppMethodBeat.i(35242)
        // The runnable captures application, so PushInit receives the same instance, including a
        // null one.
        AsyncProcessUtils.runOnMainThread(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 119, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(35239)
                PushInit().init(application)
                AppMethodBeat.o(35239)
            }
        })
        AppMethodBeat.o(35242)
    }

    override fun postInit(application: Application?) {}

    override fun tag(): String {
        return "IdleInit"
    }
}
