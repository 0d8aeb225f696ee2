package com.ixrovio.live.liveroom.common.listener

import com.opensource.svgaplayer.SVGACallback

/**
 * Empty defaults for onFinished and onStep; implementers override only what they need.
 */
interface SimpleSVGAListener : SVGACallback {
    override fun onFinished() {}

    override fun onStep(frame: Int, percentage: Double) {}
}
