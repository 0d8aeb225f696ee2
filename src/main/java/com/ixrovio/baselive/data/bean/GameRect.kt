package com.ixrovio.baselive.data.bean

/**
 * 游戏画面在容器里的安全区：距左、上、右、下的边距（px）
 */
data class GameRect(
    var left: Int = 0,
    var top: Int = 0,
    var right: Int = 0,
    var bottom: Int = 0
)
