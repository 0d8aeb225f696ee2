/*
 * Describes an intimate mode change in a room, along with the uids involved. Both packData and
 * parseData map intimateType to the JSON key "type", and isOpenIntimateMode reads that field.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class OpenIntimateModeAttachment : CustomAttachment(813) {

    var uidList: List<String>? = null
    var roomId: String? = ""
    var intimateType = 0

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["uidList"] = uidList
        data["roomId"] = roomId
        data["type"] = intimateType
        return data
    }

    override fun parseData(data: JSONObject) {
        roomId = data?.getString("roomId")
        // A missing uidList array gives an empty list, not null.
        uidList = data?.getJSONArray("uidList")?.toJavaList(String::class.java) ?: mutableListOf()
        intimateType = data?.getIntValue("type") ?: 0
    }

    /**
     * 是否开启密友模式
     */
    fun isOpenIntimateMode(): Boolean{
        // Only type 1 returns true; 0 or any other value returns false.
        if(intimateType==1){
            return true
        }
        return false
    }
}
