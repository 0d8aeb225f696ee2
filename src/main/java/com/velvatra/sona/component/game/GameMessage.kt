/*
 * Immutable pair of a Type value and optional string content; Type lists seven game events plus
 * GAMA_UNKNOWN.
 */
package com.velvatra.sona.component.game

/**
 * 房间长连接收到的游戏消息：类型与消息内容
 */
class GameMessage(val type: Type, val content: String?) {

    enum class Type {
        GAME_RECEIVE_INVITE,
        GAME_ACCEPT_INVITE,
        GAME_REJECT_INVITE,
        GAME_TEAM_LEAVE,
        GAME_TEAM_COMPLETE,
        GAME_GAME_OVER,
        GAME_GAME_AGAIN,
        GAMA_UNKNOWN
    }
}
