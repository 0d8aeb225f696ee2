/*
 * Lets the web page switch the native scroll gesture module off and on. The start action stops the
 * gesture and the stop action starts it again, so native gesture handling is paused between the
 * page's two signals.
 */
package com.velvatra.android.h5container.plugin

import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext

class ScrollGesturePlugin : H5SimplePlugin() {


    private val ACTION_SCROLL_TRIGGER_START = "ui_scrollGestureTriggerStart"
    private val ACTION_SCROLL_TRIGGER_STOP = "ui_scrollGestureTriggerStop"

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        when (h5Event.action) {
            // When H5Manager returns no scroll gesture module, both actions do nothing.
            ACTION_SCROLL_TRIGGER_START -> {
                H5Manager.getScrollGestureModule()?.stopGesture()
            }
            ACTION_SCROLL_TRIGGER_STOP -> {
                H5Manager.getScrollGestureModule()?.startGesture()
            }
        }

    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_SCROLL_TRIGGER_START)
        h5EventFilter.addEvent(ACTION_SCROLL_TRIGGER_STOP)
    }

}
