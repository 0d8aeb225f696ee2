package com.ixrovio.live.liveroom.common.data.bean

/**
 * 主播语音场景配置：与直播间下发的语音场景配置同形（stageOpen 为舞台是否开启）
 */
typealias AnchorVoiceSceneConfig = ConfigVoiceSceneInfo
