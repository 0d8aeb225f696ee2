/*
 * Turns an offline-package download event into a single value report, adding success or failure
 * details to the event's version map.
 */
package com.velvatra.android.h5container.monitor

import com.bx.soraka.Soraka

class H5OfflineReport : IH5Monitor {

    override fun report(event: H5ReportEvent) {
        // The version map is the base of every report, and it must be mutable because keys are
        // added to it below.
        val ext = event.toVersionMap()
        // Any other event key adds no fields and is reported with the version fields only.
        when (event.eventKey) {
            "webview_offline_download_success" -> {
                ext["elapse"] = event.elapse.toString()
                ext["oldVersion"] = event.oldVersion
                ext["patchSize"] = event.patchSize
                ext["fullSize"] = event.fullSize
            }
            "webview_offline_download_fail" -> {
                ext["code"] = event.errorCode.toString()
                ext["msg"] = event.errorMsg
            }
        }
        // Every event uses the same category key, with the event key as the subtype and a fixed 0
        // as the value.
        Soraka.instance.reportValueWithExt("webview_offline_download", event.eventKey, 0, ext)
    }
}
