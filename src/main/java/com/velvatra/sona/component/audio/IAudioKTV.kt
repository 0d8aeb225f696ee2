/*
 * Small KTV contract; both the stream id and the View are nullable.
 */
package com.velvatra.sona.component.audio

import android.view.View

/**
 * KTV：开关摄像头，把一路流渲染到指定 View
 */
interface IAudioKTV {
    fun enableCamera(enable: Boolean): Boolean

    fun updatePlayView(streamID: String?, view: View?)
}
