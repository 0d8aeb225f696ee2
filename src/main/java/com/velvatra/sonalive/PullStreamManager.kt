/*
 * Loads a pull-stream URL into a held view. setPullUrl acts only when the URL is non-empty and the
 * view is a YPPVideoView. The class is a SonaComponent and an IVideoPull built around a target
 * component, and its methods open and close with AppMethodBeat.i/o pairs that share an id.
 */
package com.velvatra.sonalive

import android.slkmedia.mediaplayer.YPPVideoView
import android.text.TextUtils
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.IVideoPull

class PullStreamManager(
    private val target: SonaComponent
): SonaComponent(), IVideoPull {

    private var videoView: View? = null

    init {
        AppMethodBeat.i(20418)
        AppMethodBeat.o(20418)
    }

    fun setPullUrl2(pullUrl: String) {
        AppMethodBeat.i(20416)
        AppMethodBeat.o(20416)
    }

    override fun setPullUrl(url: String) {
        AppMethodBeat.i(20416)
        // Empty URLs and views of any other type are ignored. Otherwise the current playback is
        // stopped before the new source is set, and prepareAsync then starts preparing it.
        if (!TextUtils.isEmpty(url) && videoView is YPPVideoView) {
            (videoView as YPPVideoView).stop(false)
            (videoView as YPPVideoView).setDataSource(url, 3)
            (videoView as YPPVideoView).prepareAsync()
        }
        AppMethodBeat.o(20416)
    }

    override fun assembling() {

    }

    override fun unAssembling() {

    }

    override fun <T> findComponent(clz: Class<out T>): T? {
        AppMethodBeat.i(20417)
        AppMethodBeat.o(20417)
        TODO("not implemented")
    }
}
