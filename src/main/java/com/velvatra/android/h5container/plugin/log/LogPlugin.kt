/*
 * Bridges three H5 actions to native logging: tracking events through YppTracker, writing a line
 * with Logan.m, and passing an upload request to Logan.k. onPrepare registers the three action
 * names with the event filter, and handleEvent then routes each incoming event by its action
 * string. The track and log branches both answer the page with code 0 and an empty JSON object.
 */
package com.velvatra.android.h5container.plugin.log

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.dianping.logan.Logan
import com.dianping.logan.UploadModel
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.tracker.YppTracker
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class LogPlugin : H5SimplePlugin() {

    companion object {
        const val ACTION_TRACK_EVENT = "log_trackEvent"
        const val ACTION_LOGAN = "log_logan"
        const val ACTION_LOGAN_UPLOAD = "log_logan_upload"
    }

    /**
     * 只保留值为String类型的字段
     *
     */
    private fun filterJson(dataObject: JSONObject?): Map<String, String> {
        // A null data object gives an empty map, so the tracker is still called, just with no
        // fields.
        val result = HashMap<String, String>()
        if (dataObject == null) {
            return result
        }

        for (key in dataObject.innerMap.keys) {
            // Numbers, booleans and nested objects are dropped rather than converted; for data
            // {"page":"home","n":3} only page reaches the tracker.
            if (dataObject[key] is String) {
                val value = dataObject.getString(key)
                result[key] = value
            }
        }
        return result
    }

    // "uploadMode": 1
    // "data": {}
    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        when (h5Event.action) {
            ACTION_TRACK_EVENT -> {
                val params = h5Event.params
                val uploadMode = params.getIntValue("uploadMode")
                val dataObject = params.getJSONObject("data")
                // Only uploadMode 1 asks for a flush; getIntValue reads a missing key as 0, so the
                // default is no flush.
                val flush = uploadMode == 1
                try {
                    YppTracker.trackEvent(filterJson(dataObject), flush)
                } catch (e: Exception) {
                    // 无论成功与否都返回结果
                } catch (e: Error) {
                    // 无论成功与否都返回结果
                } finally {
                    // Sent in finally so the page gets its code 0 reply even when the tracker
                    // throws an Exception or Error.
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, null, JSONObject()))
                }
            }

            ACTION_LOGAN_UPLOAD -> {
                var traceId = h5Event.params?.getString("traceId")
                var date = h5Event.params?.getString("monitorTime")
                // A non-empty monitorTime is used as given; otherwise today's date as yyyy-MM-dd
                // is used, and traceId may be null in either case.
                if (!TextUtils.isEmpty(date)) {
                    val list = ArrayList<UploadModel>()
                    val model = UploadModel()
                    model.a = date
                    model.b = traceId
                    list.add(model)
                    Logan.k(list)
                } else {
                    val dt = SimpleDateFormat("yyyy-MM-dd")
                    try {
                        date = dt.format(Date())
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    val list = ArrayList<UploadModel>()
                    val model = UploadModel()
                    model.a = date
                    model.b = traceId
                    list.add(model)
                    Logan.k(list)
                }
            }

            ACTION_LOGAN -> {
                val params = h5Event.params
                val level = params.getIntValue("type")
                var log = params.getString("log")
                // The type field becomes the level and reads as 0 when absent.
                Logan.m(log, level)
                bridgeContext.sendBridgeResult(h5Event, ResponseData(0, null, JSONObject()))
            }
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_TRACK_EVENT)
        h5EventFilter.addEvent(ACTION_LOGAN)
        h5EventFilter.addEvent(ACTION_LOGAN_UPLOAD)
    }
}
