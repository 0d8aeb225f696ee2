package com.ixrovio.live.liveroom.common.entity

/**
 * 语音连麦状态：isLinking 为是否正在连麦
 */
data class V_AudioLink(
    var isLinking: Boolean = false
)
