/*
 * Startup module for the instant messaging client. shouldInit stores the process name and accepts
 * the process only when its name equals the package name. init then starts the IM client with that
 * name, sets up IM notifications and registers the limit-amount push manager in the main process,
 * and finally marks IMInit as set in ModuleInitState and notifies its listeners.
 */
package com.ixrovio.application.init

import android.app.Application
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.IMUtil
import com.ixrovio.notification.LimitAmountPushManager
import com.mivomex.common.module.ModuleInitState
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit

class IMInit : ModuleInit() {
    /**
     * Written by shouldInit and read by init, so shouldInit must run first or the client starts
     * with an empty process name.
     */
    private var processName = ""

    override fun shouldInit(application: Application, processName: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(application, processName), this, false, 118, 1)
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            AppMethodBeat.i(35237)
            this.processName = processName
            val equals = application.packageName == processName
            AppMethodBeat.o(35237)
            return equals
        }
    }

    override fun init(application: Application) {
        if (PatchDispatcher.dispatch(arrayOf(application), this, false, 118, 0).isSupported) {
            return
        }
        AppMethodBeat.i(35235)
        IMUtil.initClient(application, processName)
        if (TextUtils.equals(application.packageName, processName)) {
            IMNotificationManager.ensureInitialized()
            LimitAmountPushManager.register()
        }
        ModuleInitState.getInstance().setState("IMInit", true)
        ModuleInitState.getInstance().notifyListeners("IMInit")
        AppMethodBeat.o(35235)
    }

    override fun postInit(application: Application?) {}

    override fun tag(): String {
        return "IMInit"
    }

}
