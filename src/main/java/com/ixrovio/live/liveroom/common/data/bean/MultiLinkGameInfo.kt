package com.ixrovio.live.liveroom.common.data.bean

/**
 * 多人连麦中进行的游戏
 */
data class MultiLinkGameInfo(
    val gameId: String? = null,
    val gameCode: String? = null
)
