/*
 * Ordinals follow the listed order, from IDLE at 0 to LEAVE at 5.
 */
package com.velvatra.sona.component.internel.game.data

/**
 * 房间内游戏的阶段：空闲、组队、准备（已选游戏）、进行中、结束、离开
 */
enum class GameStage {
    IDLE,
    TEAM,
    READY,
    ING,
    END,
    LEAVE
}
