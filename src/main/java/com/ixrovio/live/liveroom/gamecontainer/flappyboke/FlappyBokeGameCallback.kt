/*
 * Implementers are told when the game starts and when it ends.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

interface FlappyBokeGameCallback {
    fun onGameStart()

    fun onGameEnd()
}
