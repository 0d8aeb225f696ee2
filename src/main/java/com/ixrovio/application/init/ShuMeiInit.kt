/*
 * Starts the ShumeiUtil anti-fraud setup on the main thread for processes accepted by
 * InitUtils.isAppProcess. A server id callback is registered with SmAntiFraud first, and then the
 * SDK is initialised with an organisation value and the app channel. When an id arrives it is
 * broadcast as SM_UPDATE_EVENT through EventManager, and errors are ignored. Background init and
 * the companion initializer only emit trace markers.
 */
package com.ixrovio.application.init

import android.app.Application
import com.android.shumei.ShumeiUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.base.event.EventManager

class ShuMeiInit : ModuleInit() {
    override fun shouldInit(application: Application, processName: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 148, 2)
        if (result.isSupported) return (result.result as Boolean)
        AppMethodBeat.i(35599)
        val should: Boolean = InitUtils.isAppProcess(application, processName)
        AppMethodBeat.o(35599)
        return should
    }

    override fun initInBackground(application: Application) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 148, 1).isSupported) return
        AppMethodBeat.i(35596)
        AppMethodBeat.o(35596)
    }

    override fun initOnMain(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 148, 0).isSupported) return
        AppMethodBeat.i(35594)
        // Registering before initAntiFraud puts the callback in place before the SDK starts.
        SmAntiFraud.registerServerIdCallback(object : SmAntiFraud.IServerSmidCallback {
            // Error codes are dropped, so subscribers hear nothing when no id is produced.
            override fun onError(i: Int) {}
            override fun onSuccess(s: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(s), this, false, 147, 0).isSupported) return
                AppMethodBeat.i(35589)
                // Subscribers receive the id string under this event name.
                EventManager.postEvent("SM_UPDATE_EVENT", s)
                AppMethodBeat.o(35589)
            }
        })
        // With a null application the callback stays registered, but the SDK is not initialised.
        if (application != null) {
            ShumeiUtil.initAntiFraud(application, "YOUR_SHUMEI_ORGANIZATION", com.mivomex.common.util.AppUtil.getChannel())
        }
        AppMethodBeat.o(35594)
    }

    override fun tag(): String {
        return "shumei"
    }

    companion object {
        init {
            AppMethodBeat.i(35603)
            AppMethodBeat.o(35603)
        }
    }
}
