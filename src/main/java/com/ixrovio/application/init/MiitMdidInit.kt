/*
 * Runs UniverseMiitIniter in the background, only in the process named after the package, and logs
 * success together with the environment name. The main-thread step only brackets an empty body
 * with trace markers. Failures from the initializer are caught and dropped, so startup continues
 * without a log entry.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.promotion.UniverseMiitIniter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.log.LogUtil

class MiitMdidInit : ModuleInit() {
    override fun shouldInit(application: Application, processName: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 141, 3)
        if (result.isSupported) return (result.result as Boolean)
        AppMethodBeat.i(35569)
        // Both arguments are non-null here, so a plain comparison is enough; only the process
        // named after the package passes.
        val isCore: Boolean = application.packageName == processName
        AppMethodBeat.o(35569)
        return isCore
    }


    override fun initOnMain(application: Application) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 141, 1).isSupported) return
        AppMethodBeat.i(35566)
        AppMethodBeat.o(35566)
    }

    override fun initInBackground(application: Application) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 141, 2).isSupported) return
        AppMethodBeat.i(35568)
        try {
            UniverseMiitIniter.init(application)
            val environmentService: EnvironmentService = EnvironmentService.getInstance()
            // Reached only if init returned without throwing; the message carries environmentName
            // as the channel label.
            LogUtil.log("UniverseMiitIniter", "Miit初始化成功 渠道号:" + environmentService.environmentName)
        } catch (throwable: Throwable) {
        }
        // Any throwable from init or logging has been swallowed by this point, and the closing
        // trace marker still runs.
        AppMethodBeat.o(35568)
    }

    override fun tag(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 141, 0)
        if (result.isSupported) return (result.result as String)
        AppMethodBeat.i(35564)
        // The tag is the simple class name, "MiitMdidInit", computed on each call unless the
        // dispatch supplies one.
        val name: String = MiitMdidInit::class.java.getSimpleName()
        AppMethodBeat.o(35564)
        return name
    }
}
