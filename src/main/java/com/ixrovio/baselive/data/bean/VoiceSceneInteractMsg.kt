package com.ixrovio.baselive.data.bean

/**
 * 语音场景麦位上的互动展示：type 0 贵族，1 表情，2 默认，3 上麦动画；remoteUrl 网络图，localUrl 本地资源
 */
data class VoiceSceneInteractMsg(
    var type: Int = 0,
    var remoteUrl: String? = null,
    var localUrl: Int = 0
)
