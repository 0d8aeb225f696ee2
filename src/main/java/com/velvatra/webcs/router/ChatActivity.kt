/*
 * Opens the customer-service chat when routed to. The activity picks a target address, hands it to
 * ARouter for navigation and closes itself without showing any UI of its own. The address comes
 * from remote config first, then CustomerServiceConfig, then a URL built from the debug state.
 */
package com.velvatra.webcs.router

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.debugservice.DebugService
import com.velvatra.util.log.LogUtil
import com.velvatra.webcs.config.CustomerServiceConfig

/**
 * Registers this activity with ARouter, so navigating to this path starts it.
 */
@Route(path = "/customerService/startChat")
class ChatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // When the dispatcher reports the call as supported, the rest of onCreate is skipped,
        // including navigation and finish.
        if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 13832, 0).isSupported) {
            return
        }
        AppMethodBeat.i(66501)
        super.onCreate(savedInstanceState)
        // Any exception from the config lookups or the navigation is only logged, and the activity
        // still finishes below.
        try {
            // Fallback order: remote config schema, then CustomerServiceConfig.getUrl(), then the
            // built-in URL.
            var sse: String? = customSchema
            if (sse.isNullOrEmpty()) {
                sse = CustomerServiceConfig.getUrl()
            }
            if (sse.isNullOrEmpty()) {
                sse = getServiceUrl()
            }
            ARouter.getInstance().build(sse).navigation()
        } catch (e: Exception) {
            LogUtil.d("Customer Router Error:${e.message}, ${e.cause?.message}")
        }
        // Runs whether or not navigation succeeded, so this screen does not stay open after the
        // attempt.
        finish()
        AppMethodBeat.o(66501)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 13832, 5).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    private fun getServiceUrl():String{
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 13832, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(66503)
        val sb = StringBuilder("https://")
        // The floating-view check comes first, so when both flags are true the test- prefix is
        // used.
        if (DebugService.getInstance().isFloatingViewShown ){
            sb.append("test-")
        } else if (DebugService.getInstance().isDebugMode){
            sb.append("uat-")
        }
        sb.append("h5.service.example/customer/online-service/index")
        AppMethodBeat.o(66503)
        return sb.toString()
    }

    private val customSchema: String
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 13832, 1)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(66502)
            // A missing key yields the empty default, which moves onCreate on to the next
            // fallback.
            val schema = ConfigService.getInstance().getString("customIMSchema", "")
            AppMethodBeat.o(66502)
            return schema
        }

}
