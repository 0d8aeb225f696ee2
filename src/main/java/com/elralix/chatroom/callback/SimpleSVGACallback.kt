/*
 * Gives every SVGACallback method an empty body, so subclasses override only the playback events
 * they need.
 */
package com.elralix.chatroom.callback

import com.opensource.svgaplayer.SVGACallback

open class SimpleSVGACallback : SVGACallback {
    override fun onFinished() {
    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    override fun onRepeat() {

    }

    override fun onPause() {

    }
}
