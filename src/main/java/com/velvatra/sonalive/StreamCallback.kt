/*
 * Callbacks that report a stream's start, status changes, stop, errors and reconnect attempts.
 */
package com.velvatra.sonalive

import com.velvatra.sona.component.video.VideoStreamStatus

interface StreamCallback {
    fun onStreamStarted()

    fun onStreamStatusChanged(status: VideoStreamStatus)

    fun onStreamStopped()

    fun onStreamError()

    fun onStreamReconnecting()
}
