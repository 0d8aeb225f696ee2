/*
 * Sends web-page share actions to the share module of the context's web view. onPrepare registers
 * two share actions and the page_init and page_destory lifecycle events. handleEvent first hands
 * every received event to the share module, then branches on the action. Image and link sharing
 * reply to the page with success and channel, while page init and destroy register and unregister
 * the module. Every call goes through h5Context?.createWebView()?.shareModule, so a null at any
 * step skips that call, and the share branches then send no reply.
 */
package com.velvatra.android.h5container.plugin.share

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.avenger.base.PatchDispatcher

class SharePlugin : H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        // A supported dispatch returns at once, before the share module sees the event.
        if (PatchDispatcher.dispatch(arrayOf<Any>(bridgeContext, h5Event), this, false, 14224, 0).isSupported) {
            return
        }
        AppMethodBeat.i(64262);
        // This runs for each event before the branches, including the lifecycle ones, so the
        // module sees every registered action, not only the ones that get a reply.
        h5Context?.createWebView()?.shareModule?.handleEvent(h5Event)
        when (h5Event.action) {
            ACTION_SET_OPTIONS -> {
                // share_setOptions triggers image sharing with the raw params. The callback's
                // success flag and channel are sent back together in one JSON object with code 0.
                h5Context?.createWebView()?.shareModule?.shareImage(bridgeContext, h5Event.params) { success, channel ->
                    AppMethodBeat.i(64255);
                    AppMethodBeat.i(64257);
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", JSONObject().apply {
                        put("success", success)
                        put("channel", channel)
                    }))
                    AppMethodBeat.o(64257);
                    AppMethodBeat.o(64255);
                }
            }
            ACTION_OPEN_SHARE_PICKER -> {
                // share_openSharePicker shares a link instead and replies in the same
                // success/channel shape.
                h5Context?.createWebView()?.shareModule?.shareLink(bridgeContext, h5Event.params) { success, channel ->
                    AppMethodBeat.i(64260);
                    AppMethodBeat.i(64261);
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", JSONObject().apply {
                        put("success", success)
                        put("channel", channel)
                    }))
                    AppMethodBeat.o(64261);
                    AppMethodBeat.o(64260);
                }
            }
            "page_init" -> {
                // The module is registered on page_init and unregistered on page_destory, so the
                // two calls follow the page's lifecycle.
                h5Context?.createWebView()?.shareModule?.register()
            }
            "page_destory" -> {
                h5Context?.createWebView()?.shareModule?.unregister()
            }
            else -> {
            }
        }
        AppMethodBeat.o(64262);
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(h5EventFilter), this, false, 14224, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64264);
        h5EventFilter.addEvent(ACTION_SET_OPTIONS)
        h5EventFilter.addEvent(ACTION_OPEN_SHARE_PICKER)
        // The lifecycle events are added as literal strings, so the branch labels in handleEvent
        // must use exactly the same text, or the event arrives and falls through to else.
        h5EventFilter.addEvent("page_init")
        h5EventFilter.addEvent("page_destory")
        AppMethodBeat.o(64264);
    }

    companion object {
        const val ACTION_SET_OPTIONS = "share_setOptions"
        const val ACTION_OPEN_SHARE_PICKER = "share_openSharePicker"

    }
}
