package com.ixrovio.baselive.data.entity

/**
 * 连麦小游戏状态，游戏结束时移除
 */
data class LinkGameState(
    var isStarted: Boolean = false
)
