/*
 * Describes a blind-box notice: the box gift, the gift drawn from it, the sender, the room, a text
 * color, a gift-board flag and a count. packData and parseData share keys, but fromNickname is
 * stored as fromNickName and isOpenGiftBoard as openGiftBoard, so the two methods must be changed
 * together. The helper methods interpret giftType and sum for display.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

//开启盲盒推送公告
class BlindBoxNoticeAttachment : CustomAttachment(420) {
    var blindBoxGiftName: String? = ""
    var blindBoxGiftAvatar: String? = ""
    var blindBoxGiftId: String? = ""
    var blindBoxGiftTabId: String? = ""
    var giftType = 0
    var giftName: String? = ""
    var giftAvatar: String? = ""
    var fromNickname: String? = ""
    var fromUid: String? = ""
    var roomId: String? = ""
    var chatroomTextColor: String? = ""
    /**
     * Nullable only before parsing, because getBooleanValue turns a missing key into false.
     */
    var isOpenGiftBoard: Boolean? = false
    var sum: Int = 0

    override fun packData(): JSONObject {
        val json = JSONObject().apply {
            this["blindBoxGiftName"] = blindBoxGiftName
            this["blindBoxGiftAvatar"] = blindBoxGiftAvatar
            this["blindBoxGiftId"] = blindBoxGiftId
            this["blindBoxGiftTabId"] = blindBoxGiftTabId
            this["giftType"] = giftType
            this["giftName"] = giftName
            this["giftAvatar"] = giftAvatar
            this["fromNickName"] = fromNickname
            this["fromUid"] = fromUid
            this["roomId"] = roomId
            this["chatroomTextColor"] = chatroomTextColor
            this["openGiftBoard"] = isOpenGiftBoard
            this["sum"] = sum
        }
        return json
    }

    override fun parseData(data: JSONObject) {
        blindBoxGiftName = data.getString("blindBoxGiftName")
        blindBoxGiftAvatar = data.getString("blindBoxGiftAvatar")
        blindBoxGiftId = data.getString("blindBoxGiftId")
        blindBoxGiftTabId = data.getString("blindBoxGiftTabId")
        giftType = data.getIntValue("giftType")
        giftName = data.getString("giftName")
        giftAvatar = data.getString("giftAvatar")
        fromNickname = data.getString("fromNickName")
        fromUid = data.getString("fromUid")
        roomId = data.getString("roomId")
        chatroomTextColor = data.getString("chatroomTextColor")
        isOpenGiftBoard = data.getBooleanValue("openGiftBoard")
        sum = data.getIntValue("sum")
    }

    //普通礼物
    fun isNormalGift() = giftType == 1
    //稀有礼物
    fun isRareGift() = giftType == 2

    /**
     * True only for counts of two or more, so a missing sum (parsed as 0) or a single gift shows
     * no count.
     */
    fun showGiftCount() = sum > 1

    /**
     * Returns a label only for types 2 and 3. Type 1, which isNormalGift accepts, gets an empty
     * string like any other code.
     */
    fun getTypeName() = when (giftType) {
        2 -> "稀有礼物"
        3 -> "隐藏礼物"
        else -> ""
    }
}
