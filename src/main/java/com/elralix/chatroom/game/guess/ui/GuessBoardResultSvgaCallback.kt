/*
 * Adapts SVGA playback events for a result display. When playback finishes, it swaps the animation
 * view for a static image resource and then forwards the finish to an optional board callback.
 * Pause and repeat only record trace marks, and step does nothing.
 */
package com.elralix.chatroom.game.guess.ui

import android.view.View
import android.widget.ImageView

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView

internal class GuessBoardResultSvgaCallback(val imageView: ImageView?, val resId: Int, val svgaView: SVGAImageView?, val callback: GuessBoard.SVGAFinishedCallback?): SVGACallback {
    override fun onStep(frame: Int, percentage: Double) {

    }

    override fun onPause() {
        AppMethodBeat.i(10489)
        AppMethodBeat.o(10489)
    }

    override fun onFinished() {
        AppMethodBeat.i(10489)
        // The swap happens only while the image is hidden. A visible or null image leaves the
        // views alone, but the callback below still runs.
        if (imageView?.visibility == View.GONE) {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(resId)
            svgaView?.visibility = View.GONE
        }
        callback?.onFinished()
        AppMethodBeat.o(10489)
    }

    override fun onRepeat() {
        AppMethodBeat.i(10489)
        AppMethodBeat.o(10489)
    }
}
