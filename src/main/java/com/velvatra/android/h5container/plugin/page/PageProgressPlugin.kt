/*
 * Adds the page_loadProgress bridge action to the event filter for a webView page, unless
 * PatchDispatcher reports isSupported first.
 */
package com.velvatra.android.h5container.plugin.page

import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 当前页面加载进度
 */
class PageProgressPlugin(val webView: H5WebView) : H5SimplePlugin() {
    companion object{
        /**
         * Action name for the current page's load progress; it is the only one this plugin adds in
         * onPrepare.
         */
        const val ACTION_PAGE_LOAD_PROGRESS = "page_loadProgress"
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 14210, 0).isSupported && return
        h5EventFilter.addEvent(ACTION_PAGE_LOAD_PROGRESS)
    }

    /**
     * Both parameters are nullable here, unlike PagePlugin.handleEvent; the body uses neither and
     * sends no bridge result.
     */
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
    }


}
