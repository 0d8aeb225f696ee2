/*
 * Audio push contract that adds stream-status callbacks and an overlay bitmap switch to the shared
 * push operations.
 */
package com.velvatra.sona.component.video

import android.graphics.Bitmap
import com.velvatra.sona.plugin.observer.StreamStatusCallback

interface IAudioPush: IVideoCommonPush {
    fun setStreamStatusCallback(callback: StreamStatusCallback?)
    fun setOverlayBitmap(bmp: Bitmap?, open: Boolean)
}
