/*
 * Immutable serializable value for a custom notification: its type, a fastjson payload, the
 * sender, the target session, and whether delivery is limited to online users.
 */
package com.velvatra.imservice.base

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class CustomNotificationRequest(
    val type: String,
    val data: JSONObject,
    val from: String,
    val sessionId: String,
    val sessionType: Int,
    val sendOnlineUserOnly: Boolean
) : Serializable {

    init {
        AppMethodBeat.i(44340)
        AppMethodBeat.o(44340)
    }
}
