/*
 * Carries a noble animation event as a custom attachment with type code 904. packData writes the
 * fields to a fastjson JSONObject, and parseData reads them back under the same keys.
 * isNobleHistoryAnim is written by neither method, so it exists only on the local object.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class NobleAnimationAttachment : CustomAttachment(904) {
    var animation: String? = null
    var animationType = 0
    var avatar: String? = null
    var uid: String? = null
    var roomId: String? = null
    var isNobleHistoryAnim = false
    // 是否为超级贵族
    var isSuperNoble: Boolean? = false
    // 礼物优先级 30-高优先级 40-超级贵族
    var giftPriority = 0
    // 贵族类型
    var nobleType = 0


    /**
     * 是否是超级贵族礼物
     */
    fun isSuperNobleGift(): Boolean {
        // Only the exact value 40 counts. Priority 30 makes this false and isHighPriority true,
        // and any other value fails both checks.
        return giftPriority == 40;
    }

    /**
     * 是否是高优先级礼物
     */
    fun isHighPriority(): Boolean {
        return giftPriority == 30;
    }

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["animation"] = animation
        data["animationType"] = animationType
        data["avatar"] = avatar
        data["uid"] = uid
        data["roomId"] = roomId
        data["isSuperNoble"] = isSuperNoble
        data["giftPriority"] = giftPriority
        data["nobleType"] = nobleType
        return data;
    }

    override fun parseData(data: JSONObject?) {
        animation = data?.getString("animation")
        animationType = data?.getIntValue("animationType") ?: 0
        avatar = data?.getString("avatar")
        uid = data?.getString("uid")
        roomId = data?.getString("roomId")
        // With null data, isSuperNoble becomes null rather than false, while the Int fields fall
        // back to 0.
        isSuperNoble = data?.getBooleanValue("isSuperNoble")
        giftPriority = data?.getIntValue("giftPriority") ?: 0
        nobleType = data?.getIntValue("nobleType") ?: 0
    }

    init {
        isSuperNoble = false
    }
}
