/*
 * Room message of type 11556; a missing flag reads false and a missing giftId reads 0.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 首充成功消息：礼物已放入背包，giftId 和 tabIds 指向背包中的位置
 */
class FirstRechargeSuccessMessage : AbsCRoomMessage(11556) {
    var isShowPop: Boolean = false
    var giftId: Int = 0
    var tabIds: ArrayList<Int?>? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        isShowPop = data.getBooleanValue("isShowPop")
        giftId = data.getIntValue("giftId")
        // Boxed Integer entries allow null items; a missing tabIds leaves the field null.
        tabIds = data.getJSONArray("tabIds")?.toJavaList(Int::class.javaObjectType)?.let { ArrayList<Int?>(it) }
    }
}
