package com.ixrovio.live.liveroom.dialogcontainer.usercard

/**
 * 用户资料卡礼物墙信息
 */
data class LiveGiftWallInfo(
    var uid: String? = null
)
