/*
 * Exposes one H5 action that returns information from the native module registered with H5Manager.
 * When the module or its info is null, no result is sent to the page; otherwise the info is
 * returned with code 0 and an empty message.
 */
package com.velvatra.android.h5container.plugin.natively

import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

class NativePlugin : H5SimplePlugin() {

    companion object {
        const val ACTION_PICK_ONE_FRIEND = "native_pickOneFriend"

    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        when (h5Event.action) {
            ACTION_PICK_ONE_FRIEND -> {
                var nativeModule = H5Manager.getNativeModule()
                var nativeInfo = nativeModule?.getNativeInfo()
                if (nativeInfo != null) {
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", nativeInfo))
                }
            }

            else -> {
            }
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_PICK_ONE_FRIEND)
    }

}
