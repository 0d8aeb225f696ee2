/*
 * Receives AMEMusicLoader preload events for a track and bitrate: start, progress, success, or an
 * error code with an optional message.
 */
package com.velvatra.sona.component.internel.audio.ame

interface IAMEMusicLoaderCallback {
    fun onSuccess(musicId: String, bitrateDefinition: String)

    fun onProgress(musicId: String, bitrateDefinition: String, progress: Float)

    fun onStart(musicId: String, bitrateDefinition: String)

    fun onError(musicId: String, bitrateDefinition: String, errorCode: Int, errMsg: String?)
}
