/*
 * Gives Doric scripts the current live user's profile through a bridge registered under the
 * companion's name constant. Its one method reads the user info from LiveUserManager and resolves
 * the caller's promise with a JSON object built from it.
 */
package com.ixrovio.doric.plugin

import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.user.LiveUserManager
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin
import org.json.JSONObject

@DoricPlugin(name = XxqAccountPlugin.XXQ_ACCOUNT_BRIDGE)
class XxqAccountPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    @DoricMethod(name = "getAccountInfo")
    fun getAccountInfo(promise: DoricPromise) {
        val json = JSONObject()
        // Each field is read through a new getInstance() call and stored under a fixed key.
        // JSONObject.put with a null value removes that key, so a null field is left out of the
        // object.
        json.put("uid", LiveUserManager.getInstance().liveUserInfo.uid)
        json.put("universeNo", LiveUserManager.getInstance().liveUserInfo.universeNo)
        json.put("username", LiveUserManager.getInstance().liveUserInfo.username)
        json.put("avatar", LiveUserManager.getInstance().liveUserInfo.avatar)
        json.put("gender", LiveUserManager.getInstance().liveUserInfo.gender)
        json.put("level", LiveUserManager.getInstance().liveUserInfo.level)
        promise.resolve(JavaValue(json))
    }

    companion object {
        /**
         * Scripts reach this plugin by this exact string, because the DoricPlugin annotation uses
         * it as the bridge name.
         */
        const val XXQ_ACCOUNT_BRIDGE = "XxqAccountBridge"
    }

}
