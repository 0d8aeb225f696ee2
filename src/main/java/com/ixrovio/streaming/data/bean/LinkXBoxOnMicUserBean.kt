package com.ixrovio.streaming.data.bean

/**
 * 游戏连麦中已在麦上的用户及其座位
 */
data class LinkXBoxOnMicUserBean(
    var userSeatInfoList: List<OnMicUserSeatInfo?>? = null
)
