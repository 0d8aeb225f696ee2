/*
 * Lets an H5 page start and stop receiving raw server pushes from Mercury. A single stored
 * listener is shared by both actions: starting replaces it with one that forwards each push
 * payload to the page as UTF-8 text, and stopping removes it from Mercury.
 */
package com.velvatra.android.h5container.plugin.mercury

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.mercury.library.core.Mercury

class MercuryPlugin : H5SimplePlugin() {

    companion object {
        const val ACTION_NOT_RECEIVE_SERVER_PUSH = "mercury_not_receive_server_push"
        const val ACTION_RECEIVE_SERVER_PUSH = "mercury_receive_server_push"
    }

    /**
     * No listener exists until the first receive action, so every use is guarded by isInitialized.
     */
    private lateinit var receivePushListener: (ByteArray?) -> Unit


    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            ACTION_NOT_RECEIVE_SERVER_PUSH -> {
                // Stopping before any start does nothing; the reference stays set after removal,
                // so a later stop passes the same listener again.
                if (::receivePushListener.isInitialized) {
                    Mercury.removeRawListener(receivePushListener)
                }
            }

            ACTION_RECEIVE_SERVER_PUSH -> {
                // Any earlier listener is removed before the stored reference is replaced, so
                // only the newest listener stays registered.
                if (::receivePushListener.isInitialized) {
                    Mercury.removeRawListener(receivePushListener)
                }
                receivePushListener = { bytes ->
                    run {
                        val json = JSONObject()
                        // A null payload gives a null content field.
                        json["content"] = bytes?.let { String(it, Charsets.UTF_8) }
                        val response = ResponseData(0, "", json)
                        // Every push replies to the original receive event, so that one event can
                        // get many results.
                        bridgeContext?.sendBridgeResult(h5Event, response)
                    }
                }
                Mercury.addRawListener(receivePushListener)
            }
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent(ACTION_RECEIVE_SERVER_PUSH)
        h5EventFilter?.addEvent(ACTION_NOT_RECEIVE_SERVER_PUSH)
    }
}
