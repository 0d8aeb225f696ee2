package com.ixrovio.live.liveroom.common.data.bean

/**
 * RTP 连麦数据：speakingUids 为正在说话的用户
 */
data class RTPLinkData(
    var uid: String? = null,
    var userAvatar: String? = null,
    var userAvatarFrame: String? = null,
    var secret: Boolean? = null,
    var speakingUids: List<String> = emptyList()
)
