/*
 * Reads custom command JSON messages, checking whether rtcUserId matches a user id and whether
 * ctrlType names volume control. Both use getString, so a missing key throws JSONException.
 */
package com.velvatra.sonavideoplayer.helper

import com.velvatra.sonavideoplayer.data.CtrlType
import org.json.JSONException
import org.json.JSONObject

object CustomCmdMsgParse {

    @Throws(JSONException::class)
    fun isFromUser(message: JSONObject, userId: String): Boolean {
        if (message.getString("rtcUserId") == userId) {
            return true
        }
        return false
    }

    @Throws(JSONException::class)
    fun parseCtrlType(message: JSONObject): CtrlType {
        // Any ctrlType other than ctrl_vol yields UNKNOWN.
        if (message.getString("ctrlType") == "ctrl_vol") {
            return CtrlType.VOLUME
        }
        return CtrlType.UNKNOWN
    }

}
