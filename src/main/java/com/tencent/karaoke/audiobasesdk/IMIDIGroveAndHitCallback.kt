/*
 * Listener given a hit flag, optional pitch arrays and an integer view value.
 */
package com.tencent.karaoke.audiobasesdk

interface IMIDIGroveAndHitCallback {
    fun onGroveAndHint(isHit: Boolean, pitchs: Array<FloatArray>?, viewValue: Int)
}
