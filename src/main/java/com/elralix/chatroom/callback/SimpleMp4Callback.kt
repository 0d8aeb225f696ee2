/*
 * Gives every VideoViewListener callback an empty body, so a subclass overrides only the player
 * events it handles and ignores the rest.
 */
package com.elralix.chatroom.callback

import android.slkmedia.mediaplayer.VideoViewListener

open class SimpleMp4Callback : VideoViewListener {
    override fun onBufferingUpdate(percent: Int) {

    }

    override fun onCompletion() {

    }

    override fun onInfo(what: Int, extra: Int) {

    }

    override fun onError(what: Int, extra: Int) {

    }

    override fun onPrepared() {

    }

    override fun onVideoSizeChanged(width: Int, height: Int) {

    }

    override fun OnSeekComplete() {

    }
}
