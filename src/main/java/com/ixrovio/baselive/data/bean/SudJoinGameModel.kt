package com.ixrovio.baselive.data.bean

/**
 * 加入 SUD 游戏的参数（Doric 的 joinGame 传入）：isReady 加入后是否准备，seatIndex 游戏座位，空为随机
 */
data class SudJoinGameModel(
    var isReady: Boolean = false,
    var seatIndex: Int? = null
)
