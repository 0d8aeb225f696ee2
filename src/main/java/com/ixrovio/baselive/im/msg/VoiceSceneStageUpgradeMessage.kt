/*
 * Passes 11587 to the base and reads a timestamp plus two nested objects. Each object is parsed
 * from its key's text the same way as in VoiceSceneStageProgressMessage and is null when the key
 * is missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.VoiceSceneEffectInfo

/**
 * 语音场景舞台升级：新的等级信息
 */
class VoiceSceneStageUpgradeMessage : AbsCRoomMessage(11587) {
    var timestamp: Long? = 0
    var voiceSceneEffectInfo: VoiceSceneEffectInfo? = null
    var liveVoiceStageGiftWishVO: LiveVoiceStageGiftWishVO? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // getLongValue gives 0 for a missing key, so timestamp is never null after parsing despite
        // its nullable type.
        timestamp = data.getLongValue("timestamp")
        voiceSceneEffectInfo = data.getString("voiceSceneEffectInfo")?.let { JSON.parseObject(it, VoiceSceneEffectInfo::class.java) }
        liveVoiceStageGiftWishVO = data.getString("liveVoiceStageGiftWishVO")?.let { JSON.parseObject(it, LiveVoiceStageGiftWishVO::class.java) }
    }
}
