/*
 * Invoker that reports the current game state as a GameState value.
 */
package com.velvatra.android.xbox.bridge.invoker

interface XBoxGameStateInvoker : XBoxInvoker {
    fun getGameState(): GameState

}
