/*
 * Passes component commands from script code to native listeners over EventBus, without doing any
 * view work itself. Each method reads an alias and a payload from the JSObject, wraps them in an
 * event and posts it, and subscribers decide what to do.
 */
package com.ixrovio.doric.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.doric.event.DoricComponentVisibleEvent
import com.ixrovio.doric.event.DoricUpdateComponentEvent
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin
import com.github.pengfeizhou.jscore.JSObject

@DoricPlugin(name = XxqDoricComponentPlugin.XXQ_COMPONENT_BRIDGE)
class XxqDoricComponentPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    companion object {
        const val XXQ_COMPONENT_BRIDGE = "XxqComponentBridge"
    }

    @DoricMethod(name = "setComponentVisible")
    fun setComponentVisible(jsObject: JSObject) {
        if (PatchDispatcher.dispatch(arrayOf(jsObject), this, false, 10314, 1).isSupported) {
            return
        }
        AppMethodBeat.i(28043);
        // There is no safe call after asString(), so a missing alias becomes the string "null" and
        // the event is still posted.
        val num = jsObject.getProperty("alias")?.asString().toString()
        // A missing isVisible stays null and is passed on as is.
        val isVisible = jsObject.getProperty("isVisible")?.asBoolean()?.value()
        // ext is handed over as the raw JS value, unparsed.
        val extInfo = jsObject.getProperty("ext")
        val event = DoricComponentVisibleEvent(num, isVisible, extInfo)
        EventBus.getDefault().post(event)
        AppMethodBeat.o(28043);
    }


    @DoricMethod(name = "updateComponentLayout")
    fun updateComponentLayout(jsObject: JSObject) {
        if (PatchDispatcher.dispatch(arrayOf(jsObject), this, false, 10314, 0).isSupported) {
            return
        }
        AppMethodBeat.i(28041);
        val num = jsObject.getProperty("alias")?.asString().toString()
        // layoutConfig is null when the property is absent, and the event is posted anyway.
        val layoutConfig = jsObject.getProperty("layoutConfig")?.asObject()
        val event = DoricUpdateComponentEvent(num, layoutConfig)
        EventBus.getDefault().post(event)
        AppMethodBeat.o(28041);
    }
}
