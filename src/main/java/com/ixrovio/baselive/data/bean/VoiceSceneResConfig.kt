package com.ixrovio.baselive.data.bean

/**
 * 语音场景资源配置：各等级的特效包，以及声波动画包
 */
data class VoiceSceneResConfig(
    var vapLeveEffectList: List<VoiceSceneDownLoadItem?>? = null,
    var sonicWaveUrl: String? = null,
    var sonicWaveMd5: String? = null
)
