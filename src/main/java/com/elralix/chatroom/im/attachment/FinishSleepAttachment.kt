/*
 * Carries the end of a room sleep session as attachment type 816: the room, start time, duration
 * text, participant list and a share flag. packData and parseData use the same five keys.
 * getUserList turns the raw uidList array into ApiUserInfo items holding only avatar and nickname.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.ApiUserInfo
import com.velvatra.imservice.attchment.CustomAttachment

class FinishSleepAttachment : CustomAttachment(816) {

    var time: String? = ""
    var startTime: Long? = 0
    var roomId: String? = ""
    var uidList: JSONArray? = null
    var allowShare: Int = 0

    init {
        AppMethodBeat.i(10650)
        AppMethodBeat.o(10650)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10647)
        val data = JSONObject().apply {
            put("time", time)
            put("startTime", startTime)
            put("roomId", roomId)
            put("uidList", uidList)
            put("allowShare", allowShare)
        }
        AppMethodBeat.o(10647)
        return data
    }

    /**
     * Data must be non-null here. A missing startTime or allowShare becomes 0, and missing strings
     * become null.
     */
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10648)
        data.run {
            roomId = data.getString("roomId")
            startTime = data.getLongValue("startTime")
            time = data.getString("time")
            uidList = getJSONArray("uidList")
            allowShare = data.getIntValue("allowShare")
        }
        AppMethodBeat.o(10648)
    }

    fun getUserList(): ArrayList<ApiUserInfo> {
        AppMethodBeat.i(10649)
        val list = mutableListOf<ApiUserInfo>()
        try {
            uidList?.run {
                // Each element must be a JSONObject. If an element is null, the catch below stops
                // the loop.
                if (size > 0) {
                    repeat(size) {
                        val jobj = getJSONObject(it)
                        list.add(ApiUserInfo().apply {
                            avatar = jobj.getString("avatar")
                            nickname = jobj.getString("nickname")
                        })
                    }
                }
            }
        } catch (e: Throwable) {
            // Parsing errors are ignored; the users read so far are returned
        }
        AppMethodBeat.o(10649)
        // The cast holds because mutableListOf creates an ArrayList.
        return list as ArrayList<ApiUserInfo>
    }

    /**
     * Only the value 1 enables sharing. 0, 2 or a missing key all give false.
     */
    fun canShare(): Boolean = allowShare == 1

}
