/*
 * Sends click tracking events whose only label is the anchor id; the two methods share the page id
 * and differ only in element id.
 */
package com.ixrovio.livecommon.util

import com.velvatra.tracker.YppTracker

/**
 * @description 埋点工具
 */
object LiveCommonTraceUtil {

    /**
     * 埋点：上报主播id
     */
    fun trackAnchorElementEvent(anchorUid: String) {
        val lables = HashMap<String, String>().apply {
            this["anchorId"] = anchorUid
        }
        YppTracker.trackClickWithParams("ElementId-3A6ABGD4", "PageId-H89A69BG", lables)
    }

    /**
     * 埋点：上报主播id
     */
    fun trackAnchorPageEvent(anchorUid: String) {
        val lables = HashMap<String, String>().apply {
            this["anchorId"] = anchorUid
        }
        YppTracker.trackClickWithParams("ElementId-GAE9A5EE", "PageId-H89A69BG", lables)
    }
}
