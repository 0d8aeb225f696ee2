/*
 * Implements every VideoViewListener callback with an empty body, so subclasses override only the
 * events they need. The class is abstract although it has no abstract members, which only stops it
 * from being created directly.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import android.slkmedia.mediaplayer.VideoViewListener

abstract class SimpleMp4CallBack : VideoViewListener {
    override fun onCompletion() {
    }

    override fun onInfo(arg0: Int, arg1: Int) {
    }

    override fun onVideoSizeChanged(arg0: Int, arg1: Int) {
    }

    override fun OnSeekComplete() {
    }

    override fun onBufferingUpdate(percent: Int) {
    }

    override fun onPrepared() {
    }

    override fun onError(arg0: Int, arg1: Int) {
    }
}
