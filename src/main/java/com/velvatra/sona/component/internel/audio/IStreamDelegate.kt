/*
 * Start, stop and mute callbacks, each taking a stream id with a flag and returning a Boolean.
 */
package com.velvatra.sona.component.internel.audio

interface IStreamDelegate {


    fun onStreamStarted(streamId: String, on: Boolean): Boolean

    fun onStreamStopped(streamId: String, on: Boolean): Boolean

    fun setStreamMuted(streamId: String, on: Boolean): Boolean
}
