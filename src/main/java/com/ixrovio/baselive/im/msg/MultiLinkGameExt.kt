package com.ixrovio.baselive.im.msg

/**
 * 多人连麦游戏的扩展信息（开始/结束消息的 gameExt）
 */
data class MultiLinkGameExt(
        var round: Int? = null,
        var turn: Int? = null,
        var word: String? = null
)
