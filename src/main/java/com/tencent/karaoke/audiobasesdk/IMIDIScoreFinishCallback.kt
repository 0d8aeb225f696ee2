/*
 * Listener for the final result: an optional score array plus the total score.
 */
package com.tencent.karaoke.audiobasesdk

interface IMIDIScoreFinishCallback {
    fun onScoreFinish(scoreArray: IntArray?, totalScore: Int)
}
