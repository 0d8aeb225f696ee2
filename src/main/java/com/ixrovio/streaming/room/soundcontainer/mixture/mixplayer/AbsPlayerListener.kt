/*
 * Gives every IMusicPlayerCallback method an empty body, so a subclass overrides only the player
 * events it needs and silently ignores the rest.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer

import com.velvatra.sona.component.video.IMusicPlayerCallback

abstract class AbsPlayerListener : IMusicPlayerCallback {

    override fun onMusicEnd(musicId: String) {}

    override fun onMusicError(musicId: String, errorCode: Int) {}

    override fun onProgress(musicId: String, progress: Float) {}

    override fun onPlayError(errorCode: Int) {}

    override fun onMusicStart(musicId: String) {}

    override fun onPrepared() {}

    override fun onStop() {}

    override fun onBuffering() {}

    /**
     * Download progress comes as an Int, unlike the Float passed to onProgress.
     */
    override fun onDownloadProgress(progress: Int) {}

    override fun onPause() {}

    override fun onResume() {}
}
