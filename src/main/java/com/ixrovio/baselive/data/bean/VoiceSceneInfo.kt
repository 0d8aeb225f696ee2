package com.ixrovio.baselive.data.bean

/**
 * 直播间语音场景信息接口的返回：等级、座位、服务端时间戳和资源配置
 */
data class VoiceSceneInfo(
    var effectInfo: VoiceSceneEffectInfo? = null,
    var seatInfo: VoiceSceneSeatListInfo? = null,
    var timestamp: Long? = null,
    var resourceConfig: VoiceSceneResConfig? = null
)
