/*
 * Gives each VideoViewListener callback shown here an empty body, so seek-complete, completion,
 * buffering, error, info, size-change and prepared events are received and ignored.
 */
package com.ixrovio.basemoments.video

import android.slkmedia.mediaplayer.VideoViewListener

class YppVideoPlayListener : VideoViewListener {

    override fun OnSeekComplete() {}

    override fun onCompletion() {}

    override fun onBufferingUpdate(percent: Int) {}

    override fun onError(what: Int, extra: Int) {}

    override fun onInfo(what: Int, extra: Int) {}

    override fun onVideoSizeChanged(width: Int, height: Int) {}

    override fun onPrepared() {}

}
