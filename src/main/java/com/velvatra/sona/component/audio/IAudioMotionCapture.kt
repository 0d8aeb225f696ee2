/*
 * Single-method contract; both the stream id and the View may be null.
 */
package com.velvatra.sona.component.audio

import android.view.View

/**
 * 动作捕捉：把一路流渲染到指定 View
 */
interface IAudioMotionCapture {
    fun updatePlayView(streamID: String?, view: View?)
}
