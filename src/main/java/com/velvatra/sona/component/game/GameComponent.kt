/*
 * Base for Sona components that must react to game messages.
 */
package com.velvatra.sona.component.game

import com.velvatra.sona.component.SonaComponent

abstract class GameComponent : SonaComponent() {
    abstract fun handleGameMessage(gameMessage: GameMessage)
}
