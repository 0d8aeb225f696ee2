/*
 * Sends an H5ReportEvent to Soraka under the "webview_load" category. The payload starts from the
 * offline map and gets extra fields that depend on the event key.
 */
package com.velvatra.android.h5container.monitor

import com.bx.soraka.Soraka
import com.velvatra.util.log.LogUtil

/**
 * <p>
 * 资源包监控通知
 *
 */
class SorakaReport : IH5Monitor {
    override fun report(event: H5ReportEvent) {
        val map = event.toOfflineMap()
        // Keys other than these two send only the offline fields. Failures are also logged at
        // error level.
        when (event.eventKey) {
            "webview_load_success" -> {
                map["elapse"] = event.elapse.toString()
            }
            "webview_load_fail" -> {
                map["code"] = event.errorCode.toString()
                map["msg"] = event.errorMsg
                map["cdnIp"] = event.cdnIp
                map["staticCdnIp"] = event.staticCdnIp
                LogUtil.e(event.eventKey, map.toString())
            }
        }
        // The value argument is always 0L, so all the data goes in the map.
        Soraka.instance.reportValueWithExt(
            "webview_load", event.eventKey, 0L, map
        )
    }
}
