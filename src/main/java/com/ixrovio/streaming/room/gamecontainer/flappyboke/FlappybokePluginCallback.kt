/*
 * Game lifecycle hooks that FlappybokeGameView implements, from starting with a difficulty to
 * pausing and game over.
 */
package com.ixrovio.streaming.room.gamecontainer.flappyboke

import androidx.fragment.app.FragmentManager

interface FlappybokePluginCallback {
    fun startGame(fm: FragmentManager, gameId: String, difficulty: String)

    fun showGame()
    fun updateProgress(progress: Double)
    fun restoreGame()

    fun onGameOver()
    fun togglePause()
}
