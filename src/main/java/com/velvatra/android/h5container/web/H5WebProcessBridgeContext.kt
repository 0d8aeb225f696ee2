/*
 * Runs H5 bridge events whose results must reach another process through IEventInvokeWebProcess
 * rather than a WebView. registerCallback dispatches an event, then stores the caller's receiver
 * under the event's callbackId in callbackProcesses. dispatchEvent hands plugin handling to
 * TaskUtil.post, and replies come back through callbackToWeb or the sendBridgeResult variants.
 * Those look up the receiver by callbackId and call notifyEvent with that id and a string. Nothing
 * in this class removes map entries, and invokenJsFunction does nothing.
 */
package com.velvatra.android.h5container.web

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.IEventInvokeWebProcess
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.avenger.base.PatchDispatcher

class H5WebProcessBridgeContext(context: H5Context) : H5BridgeContext(context) {

    /**
     * Shared by every send method and exposed through getCallbacks as the same live map; a missing
     * key or null receiver makes a send a silent no-op.
     */
    @JvmField
    val callbackProcesses: HashMap<String, IEventInvokeWebProcess?>

    init {
        AppMethodBeat.i(69890)
        callbackProcesses = HashMap()
        AppMethodBeat.o(69890)
    }

    override fun callbackToWeb(callbackId: String, callbackData: String) {
        val patchResult =
            PatchDispatcher.dispatch(
                arrayOf(
                    callbackId,
                    callbackData
                ), this, false, 14370, 5
            )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(69889)
        callbackId.let {
            // Passes callbackData through unchanged, without the callbackId/responseData JSON
            // envelope that the sendBridgeResult methods build.
            callbackProcesses[it]?.notifyEvent(
                it,
                callbackData
            )
        }
        AppMethodBeat.o(69889)
    }

    fun registerCallback(
        h5Event: H5Event?,
        processCallback: IEventInvokeWebProcess?
    ) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(h5Event, processCallback), this, false, 14370, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(69882)
        if (h5Event == null) {
            AppMethodBeat.o(69882)
            return
        }
        // The receiver is stored only after this call returns, so a reply sent before then finds
        // no entry and is dropped.
        dispatchEvent(h5Event)

        // A receiver is kept only when plugins exist for the action and the callbackId is
        // non-empty; a repeated callbackId replaces the earlier receiver.
        if (pluginManager.hasPluginsFor(h5Event.action)) {
            h5Event.callbackId?.run {
                if (isNotEmpty()) {
                    callbackProcesses[this] = processCallback
                }
            }
        }
        AppMethodBeat.o(69882)
    }

    override fun dispatchEvent(h5Event: H5Event) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(h5Event), this, false, 14370, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(69883)
        TaskUtil.post(object : Runnable {
            override fun run() {
                val patchResult =
                    PatchDispatcher.dispatch(
                        arrayOf(),
                        this,
                        false,
                        14369,
                        0
                    )
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(69880)
                val plugins = pluginManager.getPlugins(h5Event.action)
                // With no plugins, an error ResponseData with code -10001 is sent only if there is
                // a callbackId to answer; otherwise the event is dropped.
                if (plugins == null || plugins.isEmpty()) {
                    if (h5Event.callbackId.isNullOrEmpty()) {
                        AppMethodBeat.o(69880)
                        return
                    }
                    val data = ResponseData(-10001, "未实现相关桥", null)
                    sendBridgeResult(h5Event, data)
                } else {
                    for (plugin in plugins) {
                        // For the "page_destory" action, each H5SimplePlugin gets onDestroy first
                        // and then still handles the event like any other plugin.
                        if (TextUtils.equals(
                                "page_destory",
                                h5Event.action
                            ) && plugin is H5SimplePlugin
                        ) {
                            plugin.onDestroy()
                        }
                        plugin.handleEvent(this@H5WebProcessBridgeContext, h5Event)
                    }
                }
                AppMethodBeat.o(69880)
            }
        })
        AppMethodBeat.o(69883)
    }

    fun getCallbacks(): HashMap<String, IEventInvokeWebProcess?> {
        return callbackProcesses

    }

    override fun invokenJsFunction(jsFunction: String?, param: Any?) {

    }

    override fun sendBridgeResult(
        h5Event: H5Event?,
        responseData: ResponseData?
    ) {
        val patchResult =
            PatchDispatcher.dispatch(
                arrayOf(h5Event, responseData), this, false, 14370, 2
            )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(69885)
        if (h5Event == null) {
            AppMethodBeat.o(69885)
            return
        }
        // Builds {"callbackId": ..., "responseData": ...} and serializes it with fastjson;
        // responseData is left out when it is null.
        val map = JSONObject()
        map["callbackId"] = h5Event.callbackId
        if (responseData != null) {
            map["responseData"] = responseData
        }
        callbackProcesses[h5Event.callbackId]
            ?.notifyEvent(h5Event.callbackId, JSON.toJSONString(map))
        AppMethodBeat.o(69885)
    }

    override fun sendBridgeResult(h5Event: H5Event?, data: Any?) {
        val patchResult =
            PatchDispatcher.dispatch(
                arrayOf(h5Event, data), this, false, 14370, 3
            )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(69886)
        if (h5Event == null) {
            AppMethodBeat.o(69886)
            return
        }
        val map = JSONObject()
        map["callbackId"] = h5Event.callbackId
        if (data != null) {
            // Non-null data is wrapped as a success with code 0 and an empty message; null data
            // leaves responseData out rather than sending an empty success.
            map["responseData"] = ResponseData(0, "", data)
        }
        callbackProcesses[h5Event.callbackId]
            ?.notifyEvent(h5Event.callbackId, JSON.toJSONString(map))
        AppMethodBeat.o(69886)
    }

    override fun sendBridgeResultWithoutWrapper(h5Event: H5Event?, data: Any?) {
        val patchResult =
            PatchDispatcher.dispatch(
                arrayOf(h5Event, data), this, false, 14370, 4
            )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(69888)
        if (h5Event == null) {
            AppMethodBeat.o(69888)
            return
        }
        val map = JSONObject()
        map["callbackId"] = h5Event.callbackId
        if (data != null) {
            // Same envelope, but data goes in as given, so the receiver sees the raw object
            // instead of a ResponseData.
            map["responseData"] = data
        }
        callbackProcesses[h5Event.callbackId]
            ?.notifyEvent(h5Event.callbackId, JSON.toJSONString(map))
        AppMethodBeat.o(69888)
    }
}
