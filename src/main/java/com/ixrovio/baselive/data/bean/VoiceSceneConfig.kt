package com.ixrovio.baselive.data.bean

import com.ixrovio.baselive.im.msg.VoiceSceneSeatChangeMessage
import com.ixrovio.baselive.im.msg.VoiceSceneStageUpgradeMessage

/**
 * 直播间当前的语音场景（超休）状态，由 Provider 在各组件间共享
 */
class VoiceSceneConfig {
    var open = false
    var effectInfo: VoiceSceneEffectInfo? = null
    var seatInfo: VoiceSceneSeatListInfo? = null
    var timestamp: Long? = null
    var anchorStageGuide: GuideText? = null

    /** 高等级的总秒数，0 表示当前在 0 级 */
    var duration: Long? = null

    /** 高等级按 timestamp 扣除已过时间后的剩余秒数 */
    var restDuration: Long? = null

    /**
     * duration is taken from effectInfo; restDuration subtracts the seconds passed since timestamp
     * (milliseconds) and never goes below 0.
     */
    fun convertRealDuration() {
        duration = effectInfo?.duration?.toLong() ?: 0L
        val passed = timestamp?.takeIf { it > 0 }?.let { (System.currentTimeMillis() - it) / 1000 } ?: 0L
        restDuration = (duration!! - passed.coerceAtLeast(0L)).coerceAtLeast(0L)
    }

    /**
     * The level packages of resConfig replace those of effectInfo; a null config keeps them.
     */
    fun convertEffectRes(resConfig: VoiceSceneResConfig?) {
        val list = resConfig?.vapLeveEffectList ?: return
        effectInfo = (effectInfo ?: VoiceSceneEffectInfo()).apply { vapLeveEffectList = list }
    }

    /**
     * The new level keeps the known level packages when the message carries none.
     */
    fun updateByVoiceSceneStageUpgradeMessage(message: VoiceSceneStageUpgradeMessage) {
        val info = message.voiceSceneEffectInfo ?: return
        if (info.vapLeveEffectList.isNullOrEmpty()) info.vapLeveEffectList = effectInfo?.vapLeveEffectList
        effectInfo = info
        timestamp = message.timestamp
        convertRealDuration()
    }

    fun updateByVoiceSceneSeatChangeMessage(message: VoiceSceneSeatChangeMessage) {
        seatInfo = VoiceSceneSeatListInfo(message.seatUserCount, message.seatList)
        timestamp = message.timestamp
    }
}
