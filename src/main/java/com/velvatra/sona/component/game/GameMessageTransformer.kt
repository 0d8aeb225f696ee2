/*
 * Maps five game-related MessageItemEnum items to the matching GameMessage.Type values.
 */
package com.velvatra.sona.component.game

import com.velvatra.sona.component.ComponentTransformer
import com.velvatra.sona.component.connection.MessageItemEnum

object GameMessageTransformer : ComponentTransformer<MessageItemEnum, GameMessage.Type> {

    /**
     * No input throws. For example, GAME_TEAM_COMPLETE yields GAME_TEAM_COMPLETE, while any
     * non-game item yields GAMA_UNKNOWN.
     */
    override fun transform(input: MessageItemEnum): GameMessage.Type = when (input) {
        MessageItemEnum.GAME_TEAM_LEAVE -> GameMessage.Type.GAME_TEAM_LEAVE
        MessageItemEnum.GAME_TEAM_COMPLETE -> GameMessage.Type.GAME_TEAM_COMPLETE
        MessageItemEnum.GAME_GAME_OVER -> GameMessage.Type.GAME_GAME_OVER
        MessageItemEnum.GAME_RECEIVE_INVITE -> GameMessage.Type.GAME_RECEIVE_INVITE
        MessageItemEnum.GAME_GAME_AGAIN -> GameMessage.Type.GAME_GAME_AGAIN
        else -> GameMessage.Type.GAMA_UNKNOWN
    }
}
