/*
 * Music-player event callbacks: per-track start, end, error and progress keyed by music id, plus
 * player-wide state changes.
 */
package com.velvatra.sona.component.video

interface IMusicPlayerCallback {
    fun onMusicStart(musicId:String)
    fun onMusicEnd(musicId:String)
    fun onMusicError(musicId:String, errorCode:Int)
    fun onProgress(musicId:String, progress:Float)
    fun onPlayError(errorCode:Int)

    fun onPrepared()

    fun onStop()
    fun onBuffering()

    fun onDownloadProgress(progress:Int)

    fun onPause()

    fun onResume()
}
