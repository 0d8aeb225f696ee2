/*
 * Marks the AMap location and search SDKs as having shown and received privacy consent, only in
 * the process whose name matches the package. The framework asks shouldInit first and then runs
 * initInBackground, while initOnMain does nothing. Each SDK is handled in its own try block, so a
 * failure in one still lets the other be set.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.moduleinit.IModuleInit

class MapInit : IModuleInit {
    override fun shouldInit(application: Application?, processName: String?): Boolean {
        // When the dispatch reports the call as supported, its result is returned as a Boolean and
        // the body below is skipped.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 126, 1)
        if (result.isSupported) return (result.result as Boolean)
        AppMethodBeat.i(35282)
        // True only for the process named after the package; with a null application the left side
        // is null, so a null processName also gives true.
        val isCore: Boolean = application?.packageName == processName
        AppMethodBeat.o(35282)
        return isCore
    }


    override fun initInBackground(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 126, 0).isSupported) return
        AppMethodBeat.i(35281)
        val environmentService: EnvironmentService = EnvironmentService.getInstance()
        // The context comes from the environment service, not from the application argument, so a
        // null application does not change these calls.
        val context = environmentService.getContext()
        // Privacy consent has to be declared to both AMap SDKs before they are used
        try {
            com.amap.api.location.AMapLocationClient.updatePrivacyShow(context, true, true)
            com.amap.api.location.AMapLocationClient.updatePrivacyAgree(context, true)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        try {
            com.amap.api.services.core.ServiceSettings.updatePrivacyShow(context, true, true)
            com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(context, true)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        AppMethodBeat.o(35281)
    }

    override fun initOnMain(application: Application?) {
    }

    override fun tag(): String {
        return "map"
    }
}
