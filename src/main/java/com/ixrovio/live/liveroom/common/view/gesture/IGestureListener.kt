/*
 * Receives gesture events plus brightness or volume levels as 0–100 percents.
 */
package com.ixrovio.live.liveroom.common.view.gesture

interface IGestureListener {
    fun onScrollStart()
    fun onTouchEnd()
    fun onSingleTap()
    fun onBrightnessChange(percent: Int)
    fun onVolumeChange(percent: Int)
}
