/*
 * Forwards a named intent from a Doric page to its hosting XxqDoricPanel. The bridge method
 * sendIntent reads intentName and params and, on the UI thread, calls notifyIntent on the root
 * node view. Nothing happens if intentName is missing or the root view is another type.
 * PatchDispatcher.dispatch runs first and can skip this body.
 */
package com.ixrovio.doric.plugin

import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.doric.widget.XxqDoricPanel
import com.ixrovio.lego.util.runOnUiThread
import com.velvatra.avenger.base.PatchDispatcher
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = XxqDoricIntentPlugin.XXQ_DORIC_INTENT_BRIDGE)
class XxqDoricIntentPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {
    companion object {
        const val XXQ_DORIC_INTENT_BRIDGE = "XxqIntent"
    }

    @DoricMethod(name = "sendIntent")
    fun sendEvent(argument: JSObject) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(argument), this, false, 10320, 0)
        if (patchResult.isSupported) {
            return
        }
        // Arguments are read and the root node view is accessed only inside this UI-thread block.
        runOnUiThread {
            val intentName = argument.getProperty("intentName")?.toString()
            val params = argument.getProperty("params")?.toString()
            intentName?.let {
                val dricContext = this.doricContext
                val nodeView = dricContext.getRootNode().nodeView
                if (nodeView is XxqDoricPanel) {
                    nodeView.notifyIntent(it, params)
                }
            }
        }
    }
}
