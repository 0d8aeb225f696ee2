/*
 * Listener for running updates: current score, total score and current index.
 */
package com.tencent.karaoke.audiobasesdk

interface IMIDIScoreUpdateCallback {
    fun onScoreUpdate(currentScore: Int, totalScore: Int, curIndex: Int)
}
