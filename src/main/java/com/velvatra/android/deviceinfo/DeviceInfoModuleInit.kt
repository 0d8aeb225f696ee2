/*
 * Sets up the device-info module when the app starts. shouldInit lets it run only in the process
 * named after the package. init registers a login listener that refreshes promotion data, starts
 * DeviceInfoManager, and initialises BDConvert with AppLog. asyncInit does nothing.
 */
package com.velvatra.android.deviceinfo

import android.app.Application
import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit

class DeviceInfoModuleInit : ModuleInit() {
    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 15594, 0).isSupported) {
            return
        }
        AppMethodBeat.i(17749)
        // The listener is added before DeviceInfoManager.init runs, so a login that happens in
        // between still triggers refreshPromotion. Only onLogin acts; updates and logouts are
        // ignored.
        AccountService.getInstance().addListener(object : AccountListener {
            override fun onLogin(sender: IAccountService?, type: LoginType?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(sender, type), this, false, 15593, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(17743)
                DeviceInfoManager.refreshPromotion()
                AppMethodBeat.o(17743)
            }

            override fun onUpdated(sender: IAccountService?) {}
            override fun onLogout(sender: IAccountService?) {}
        })
        DeviceInfoManager.init()
        val instance = BDConvert.getInstance()
        var appContext: Context?
        if (application == null) {
            appContext = null
        } else {
            // The base context is passed rather than the application itself, and with no
            // application the SDK receives null.
            appContext = application.baseContext
        }
        instance.init(appContext, AppLog.getInstance())
        AppMethodBeat.o(17749)
    }

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 15594, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(17755)
        // This is true only when the process name equals the package name. For example, a process
        // named with a ":remote" suffix after the package gives false and skips this module.
        val aBoolean =
            (if (application == null) null else application.packageName) == processName
        AppMethodBeat.o(17755)
        return aBoolean
    }

    override fun asyncInit(application: Application?) {}
    override fun tag(): String {
        return "DeviceInfo"
    }
}
