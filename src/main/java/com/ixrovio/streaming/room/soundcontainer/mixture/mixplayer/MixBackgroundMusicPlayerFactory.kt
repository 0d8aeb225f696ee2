/*
 * Builds a new MixBackgroundMusicPlayer from an Application, usable as an (Application) ->
 * MixBackgroundMusicPlayer function.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer

import android.app.Application

object MixBackgroundMusicPlayerFactory : (Application) -> MixBackgroundMusicPlayer {
    override fun invoke(application: android.app.Application): MixBackgroundMusicPlayer {
        return MixBackgroundMusicPlayer(application)
    }
}
