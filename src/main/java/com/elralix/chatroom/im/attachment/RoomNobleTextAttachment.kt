/*
 * Carries a noble rich-text message (code 905). packData writes its nine fields, roomId included,
 * and parseData reads them back under keys equal to the property names. parseData also accepts a
 * null payload.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * Description: 贵族富文本消息
 */
class RoomNobleTextAttachment : CustomAttachment(905) {
    /**贵族等级的名字*/
    var nobleName: String? = null
    /**贵族等级的图标地址*/
    var nobleIcon: String? = null
    /**是否是超级贵族*/
    var isSuperNoble: Int = 0
    /**房间名称*/
    var roomTitle: String? = null
    /**超级贵族编号*/
    var superNobleNo: Int = 0
    /**操作类型*/
    var actionType: Int = 0
    /**昵称*/
    var nickname: String? = null
    /**贵族类型*/
    var nobleType: Int = 0

    var roomId: String? = null

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["nobleName"] = nobleName
        data["nobleIcon"] = nobleIcon
        data["isSuperNoble"] = isSuperNoble
        data["roomTitle"] = roomTitle
        data["superNobleNo"] = superNobleNo
        data["actionType"] = actionType
        data["nickname"] = nickname
        data["nobleType"] = nobleType
        data["roomId"] = roomId

        return data
    }

    /**
     * With null data, every string field becomes null and every Int field becomes 0, discarding
     * earlier values; with data, absent string keys give null and absent number keys give 0.
     */
    override fun parseData(data: JSONObject?) {
        nobleName = data?.getString("nobleName")
        nobleIcon = data?.getString("nobleIcon")
        // Kept as an Int flag rather than a Boolean, so it is packed and read as a number.
        isSuperNoble = data?.getIntValue("isSuperNoble")?:0
        roomTitle = data?.getString("roomTitle")
        superNobleNo = data?.getIntValue("superNobleNo")?:0
        actionType = data?.getIntValue("actionType")?:0
        nickname = data?.getString("nickname")
        nobleType = data?.getIntValue("nobleType")?:0
        roomId = data?.getString("roomId")
    }
}
