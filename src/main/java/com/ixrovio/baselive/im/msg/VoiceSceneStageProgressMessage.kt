/*
 * Passes 11603 to the base and declares the wish data class that VoiceSceneStageUpgradeMessage
 * reuses. The key is read with getString and then parsed. It may therefore hold either a nested
 * object, which fastjson renders as JSON text, or a JSON string. A missing key leaves the field
 * null.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 语音场景舞台心愿进度
 */
class VoiceSceneStageProgressMessage : AbsCRoomMessage(11603) {
    var liveVoiceStageGiftWishVO: LiveVoiceStageGiftWishVO? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        liveVoiceStageGiftWishVO = data.getString("liveVoiceStageGiftWishVO")?.let { JSON.parseObject(it, LiveVoiceStageGiftWishVO::class.java) }
    }
}

/**
 * 舞台心愿：当前舞台等级，挂件上的礼物图和背景图
 */
data class LiveVoiceStageGiftWishVO(
    var currentLevel: Int? = null,
    var giftImg: String? = null,
    var wishBgUrl: String? = null
)
