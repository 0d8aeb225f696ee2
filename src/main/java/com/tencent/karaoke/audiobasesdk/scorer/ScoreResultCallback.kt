/*
 * Scorer callbacks: one per result with its timestamp, and one final call.
 */
package com.tencent.karaoke.audiobasesdk.scorer

interface ScoreResultCallback {
    fun scoreResultCallback(result: IScoreResult?, timeStamp: Float)
    fun scoreFinishCallback(result: IScoreResult?)
}
