/*
 * Sends one click-tracking event that carries the serialized exception report, tagged with fixed
 * popup and event labels.
 */
package com.velvatra.android.xbox.report

import com.velvatra.tracker.YppTracker

import java.util.HashMap

object GameExceptionReportTracker {

    @JvmStatic
    fun trackException(pageId: String, elementId: String, exceptionInfo: String) {
        val params = HashMap<String, String>()
        params["exceptionInfo"] = exceptionInfo
        params["popName"] = "游戏异常上报"
        params["eventName"] = "异常上报入口点击"
        // The argument order here is element id first, then page id.
        YppTracker.trackClickWithParams(elementId, pageId, params)
    }
}
