/*
 * Answers the script's getConfig with a JSON object built from the config service, which currently
 * holds one key.
 */
package com.ixrovio.live.liveroom.common.doric

import com.github.pengfeizhou.jscore.JavaValue
import com.velvatra.configservice.ConfigService
import org.json.JSONObject
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "AppKit")
class AppConfigPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    /**
     * The same string is the key looked up in the config service and the key in the returned JSON.
     */
    private val currencyKey = "currencySwitch"

    @DoricMethod(name = "getConfig")
    fun getConfig(promise: DoricPromise) {
        val config = JSONObject()
        // Falls back to false when the config service has no value for the key.
        config.put(currencyKey, ConfigService.getInstance().getBoolean(currencyKey, false))
        promise.resolve(JavaValue(config))
    }
}
