package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

/**
 * PK 连线观众席位：role 为 1 时是红方，否则是蓝方
 */
data class PKLinkSeatInfo(
    val nickname: String?,
    val avatarUrl: String?,
    val state: PKLinkSeatState,
    val role: Int
)
