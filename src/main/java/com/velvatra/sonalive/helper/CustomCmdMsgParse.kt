/*
 * Reads JSON messages to merge a list of contact users into a caller-owned list, to check which
 * RTC user sent a message, and to map a control type string to CtrlType. Each method first calls
 * PatchDispatcher and, when that reports the call as supported, returns early or returns the
 * dispatched result instead of running its own body.
 */
package com.velvatra.sonalive.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.ContactUserData
import com.velvatra.sonavideoplayer.data.CtrlType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CustomCmdMsgParse {

    init {
        AppMethodBeat.i(87419)
        AppMethodBeat.o(87419)
    }

    /**
     * Merges the contact users carried by a JSON array message into [container],
     * updating entries with a matching userId and appending the rest.
     */
    @Throws(JSONException::class)
    fun updateContactList(container: MutableList<ContactUserData>, message: ByteArray) {
        // The container is changed in place and nothing is returned; if the message bytes do not
        // form a JSON array, the JSONArray constructor throws before any entry is touched.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(container, message), this, false, 10793, 0).isSupported) {
            return
        }
        AppMethodBeat.i(87393)
        val jsonArray = JSONArray(String(message, Charsets.UTF_8))
        val length = jsonArray.length()
        for (i in 0 until length) {
            val jsonObject = jsonArray.getJSONObject(i)
            val uid = jsonObject.getString("uid")
            val userId = jsonObject.getString("userId")
            val roomId = jsonObject.getString("roomId")
            val isAnchor = jsonObject.getBoolean("isAnchor")
            val isCross = jsonObject.getBoolean("isCross")
            // Entries are matched by userId only, taking the first one found. If one message
            // repeats a userId, the later element overwrites the fields set by the earlier one. A
            // missing key or a non-object element throws mid-loop, and the elements before it stay
            // merged.
            val contactUserData = container.firstOrNull { it.userId == userId }
            if (contactUserData == null) {
                container.add(ContactUserData(uid, userId, roomId, isAnchor, isCross))
            } else {
                contactUserData.uid = uid
                contactUserData.userId = userId
                contactUserData.roomId = roomId
                contactUserData.isAnchor = isAnchor
                contactUserData.isCross = isCross
            }
        }
        AppMethodBeat.o(87393)
    }

    @Throws(JSONException::class)
    fun isFromUser(message: JSONObject, userId: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(message, userId), this, false, 10793, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(87409)
        // True only on an exact string match; a missing rtcUserId key throws instead of returning
        // false.
        val fromUser = message.getString("rtcUserId") == userId
        AppMethodBeat.o(87409)
        return fromUser
    }

    @Throws(JSONException::class)
    fun parseCtrlType(message: JSONObject): CtrlType {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 10793, 2)
        if (result.isSupported) {
            return result.result as CtrlType
        }
        AppMethodBeat.i(87414)
        // Only the exact string ctrl_vol gives VOLUME, and any other value gives UNKNOWN, while a
        // missing ctrlType key throws.
        val ctrlType = if (message.getString("ctrlType") == "ctrl_vol") CtrlType.VOLUME else CtrlType.UNKNOWN
        AppMethodBeat.o(87414)
        return ctrlType
    }
}
