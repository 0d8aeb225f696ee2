package com.ixrovio.live.liveroom.common.entity

/**
 * describe：陪玩连麦是否进行中
 */
data class PlayWithLinkState(val isLinking: Boolean)
