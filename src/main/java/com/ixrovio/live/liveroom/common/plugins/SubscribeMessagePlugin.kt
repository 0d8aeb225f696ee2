/*
 * Lets a web page subscribe to room IM message types and forwards each matching message to it as a
 * receiveMessage event. subscribe_room_message records each requested type against the calling
 * bridge context in msgTypeMap, and registers supportListener with IMSupportManager while the map
 * is empty. page_destory unregisters the listener and clears the map. The listener hands every
 * message to onReceiveMsg, which looks up the type and sends the wrapped payload to the recorded
 * context.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.extra.IMSupportListener
import com.ixrovio.baselive.im.extra.IMSupportManager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import java.util.concurrent.ConcurrentHashMap

class SubscribeMessagePlugin : H5SimplePlugin() {

    /**
     * Each type keeps only its latest subscriber; the concurrent map lets onReceiveMsg read while
     * handleEvent writes, without an outside lock.
     */
    private val msgTypeMap = ConcurrentHashMap<Int, H5BridgeContext>()

    override fun onPrepare(filter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf(filter), this, false, 4622, 1).isSupported) return

        AppMethodBeat.i(61386);
        filter?.addEvent("page_destory")
        filter?.addEvent("subscribe_room_message")
        AppMethodBeat.o(61386);
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 4622, 2).isSupported) return

        AppMethodBeat.i(61387);
        when (h5Event.action) {
            "page_destory" -> {
                if (msgTypeMap.size == 0) {
                    // Closes the trace pair before this early return so every i call stays matched
                    // by an o call.
                    AppMethodBeat.o(61387);
                    return
                }
                // Removing the listener before clearing means the next subscription finds an empty
                // map and registers it again.
                IMSupportManager.getInstance().removeListener(supportListener)
                msgTypeMap.clear()
            }
            "subscribe_room_message" -> {
                val msgTypes = try {
                    h5Event.params?.let {
                        // Each entry must be a numeric string: ["1001","1002"] gives 1001 and
                        // 1002. A non-string or non-numeric entry throws, turns the whole list
                        // into null and drops the request.
                        it.getJSONArray("msgTypes")?.map { obj -> (obj as String).toInt() }
                    }
                } catch (e: Exception) {
                    null
                }
                msgTypes?.let {
                    if (msgTypeMap.size == 0) {
                        IMSupportManager.getInstance().addListener(supportListener)
                    }
                    it.forEach { type ->
                        msgTypeMap[type] = bridgeContext
                    }
                }
            }
        }
        AppMethodBeat.o(61387);
    }

    private val supportListener = object : IMSupportListener {
        override fun onMessage(type: Int, data: String) =
            PatchDispatcher.dispatch(arrayOf(type, data), this, false, 4621, 0).let {
                if (it.isSupported) return@let
                AppMethodBeat.i(61380);
                this@SubscribeMessagePlugin.onReceiveMsg(type, data)
                AppMethodBeat.o(61380);
            }
    }

    fun onReceiveMsg(type: Int, data: String) {
        if (PatchDispatcher.dispatch(arrayOf(type, data), this, false, 4622, 0).isSupported) return

        AppMethodBeat.i(61383);
        if (msgTypeMap.size == 0) {
            AppMethodBeat.o(61383);
            return
        }
        // Unsubscribed types are dropped. For type 1001 with data {"a":1}, the context receives
        // {"channel":"ROOM","type":1001,"content":{"a":1}}.
        msgTypeMap[type]?.onEvent(
            "receiveMessage",
            JSONObject(
                mapOf(
                    "channel" to "ROOM",
                    "type" to type,
                    "content" to JSON.parseObject(data)
                )
            ).toJSONString()
        )
        AppMethodBeat.o(61383);
    }

}
