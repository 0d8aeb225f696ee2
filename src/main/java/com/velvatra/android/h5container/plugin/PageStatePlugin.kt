/*
 * Answers the page_viewState action with the current page's state, sent as the state field of a
 * result with code 0 and an empty message.
 */
package com.velvatra.android.h5container.plugin

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

class PageStatePlugin : H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            ACTION_PAGE_VIEW_STATE -> {
                val map = JSONObject()
                // The state is read from the page object returned by h5Context.createViewPage() on
                // each request; this plugin caches nothing.
                map["state"] = h5Context.createViewPage().pageState.state
                bridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", map))
            }
        }

    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent(ACTION_PAGE_VIEW_STATE)
    }


    companion object {
        //获取页面的状态
        private const val ACTION_PAGE_VIEW_STATE = "page_viewState"
    }
}
