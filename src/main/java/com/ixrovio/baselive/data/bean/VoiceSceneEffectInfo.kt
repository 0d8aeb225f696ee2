package com.ixrovio.baselive.data.bean

/**
 * 语音场景当前的舞台等级：等级、高等级剩余秒数，以及各等级的特效包
 */
data class VoiceSceneEffectInfo(
    var currentLevel: Int? = null,
    var duration: Int? = null,
    var vapLeveEffectList: List<VoiceSceneDownLoadItem?>? = null
)
