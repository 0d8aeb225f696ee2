package com.ixrovio.live.liveroom.common.data.bean

import java.io.Serializable

/**
 * 直播间语音场景配置：stageOpen 为舞台是否开启
 */
data class ConfigVoiceSceneInfo(
    var stageOpen: Boolean? = null
) : Serializable
