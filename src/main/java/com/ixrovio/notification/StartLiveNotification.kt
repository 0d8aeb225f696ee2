/*
 * Builds a serializable live-start notice from an optional JSON object. The constructor first sets
 * every field to an empty string, zero or false, then overwrites them from the JSON when it is
 * non-null.
 */
package com.ixrovio.notification

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

class StartLiveNotification(data: JSONObject?) : Serializable {
    var fromName: String?
    var fromAvatar: String?
    var liveId: Int?
    var anchorId: String?
    var anchorAvatar: String?
    var rtmpPullUrl: String?
    var content: String?
    var landscape: Boolean?

    init {
        fromName = ""
        fromAvatar = ""
        liveId = 0
        anchorId = ""
        anchorAvatar = ""
        rtmpPullUrl = ""
        content = ""
        landscape = false
        // With null data the defaults stay, so no field is null.
        if (data != null) {
            parseData(data)
        }
    }

    /**
     * getString returns null for a missing key, so absent string keys become null; getIntValue and
     * getBooleanValue yield 0 and false instead.
     */
    private fun parseData(content: JSONObject) {
        fromName = content.getString("fromName")
        fromAvatar = content.getString("fromAvatar")
        liveId = content.getIntValue("liveId")
        anchorId = content.getString("anchorId")
        anchorAvatar = content.getString("anchorAvatar")
        rtmpPullUrl = content.getString("rtmpPullUrl")
        this.content = content.getString("content")
        landscape = content.getBooleanValue("landscape")
    }
}
