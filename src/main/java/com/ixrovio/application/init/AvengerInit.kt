/*
 * Loads patches through AvengerService in the process whose name equals the package name. It then
 * watches IM custom notifications, and for the type in notificationType it parses the JSON payload
 * into a PatchApiInfo and passes it to AvengerService.updatePatchInfo. Every method except tag and
 * the empty initInBackground first calls PatchDispatcher.dispatch and returns early when it
 * reports isSupported.
 */
package com.ixrovio.application.init

import android.app.Application
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.loader.AvengerService
import com.velvatra.avenger.loader.net.PatchApiInfo
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.base.JsonUtil

class AvengerInit : ModuleInit() {
    override fun tag(): String {
        return "avenger"
    }

    /**
     * Compared by string equality with the type of each incoming custom notification; any other
     * type is ignored.
     */
    private val notificationType = "1043"

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        return PatchDispatcher.dispatch(
            arrayOf(
                application,
                processName
            ), this,
            false,
            112,
            1
        ).let {
            if (it.isSupported) {
                return@shouldInit it.result as Boolean
            }
            AppMethodBeat.i(34990)
            // Kotlin's String?.equals with a null receiver returns true only if processName is
            // null too, so a null application passes only when processName is also null.
            val result = application?.packageName.equals(processName)
            AppMethodBeat.o(34990)
            return@shouldInit result
        }
    }

    override fun initOnMain(application: Application?) {
        if (PatchDispatcher.dispatch(
                arrayOf(application),
                this,
                false,
                112,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34987)
        // The stored patch is loaded before the observer is registered, so notification updates
        // arrive after the initial load.
        AvengerService.getInstance().loadPatch(
            application,
            AvengerService.AppType.XXQ
        )

        // The observer captures application for later updatePatchInfo calls and is registered with
        // true.
        IMNotificationManager.registerObserver(object : IMNotificationManager.IMNotificationObserver {
            override fun onCustomNotificationComing(type: String, data: JSONObject?) {
                // Inside the observer, this in the dispatch call is the observer object, not
                // AvengerInit.
                if (PatchDispatcher.dispatch(
                        arrayOf(type, data),
                        this,
                        false,
                        111,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(34984)
                if (type != notificationType) {
                    AppMethodBeat.o(34984)
                    return
                }
                //通知数据
                val apiInfo = JsonUtil.fromJsonClass(
                    data.toString(),
                    PatchApiInfo::class.java
                )
                AvengerService.getInstance().updatePatchInfo(
                    application,
                    apiInfo
                )
                AppMethodBeat.o(34984)
            }
        }, true)
        AppMethodBeat.o(34987)
    }

    /**
     * Nothing runs off the main thread for this module.
     */
    override fun initInBackground(application: Application?) {
    }
}
