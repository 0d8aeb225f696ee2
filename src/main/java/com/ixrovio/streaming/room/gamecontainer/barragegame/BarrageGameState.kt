/*
 * Three ordered states, with helpers that check raw ints.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

/**
 * 弹幕游戏状态：空闲、排队中、游戏中；state 为 BarrageGameInfo.gameState 中存的值
 */
enum class BarrageGameState(val state: Int) {
    IDLE(0),
    QUEUE(1),
    PLAYING(2);

    companion object {
        /**
         * Any unknown int, such as 5, falls back to IDLE instead of failing.
         */
        fun fromState(state: Int): BarrageGameState = values().firstOrNull { it.state == state } ?: IDLE

        fun isIdle(state: Int): Boolean = state == IDLE.state

        fun isQueuing(state: Int): Boolean = state == QUEUE.state
    }
}
