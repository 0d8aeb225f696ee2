/*
 * Eleven constants, three inbound and eight outbound, identified only by name with no attached
 * data.
 */
package com.velvatra.sona.component.internel.game

/**
 * 游戏组件内部的消息：IN 为界面发给组件的，OUT 为组件通知界面的
 */
enum class GameInnerMessage {
    GAME_IN_CONTINUE_INVITE,
    GAME_IN_INVITE_COMPLETE,
    GAME_IN_LEAVE_TEAM,
    GAME_OUT_ACCEPT_INVITE,
    GAME_OUT_DISSOLUTION,
    GAME_OUT_RECEIVE_ACCEPT,
    GAME_OUT_RECEIVE_INVITE_ME,
    GAME_OUT_RECEIVE_OVER,
    GAME_OUT_START,
    GAME_OUT_TEAM_COMPLETE,
    GAME_OUT_TEAM_LEAVE
}
