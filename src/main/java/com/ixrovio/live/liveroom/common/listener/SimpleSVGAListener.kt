package com.ixrovio.live.liveroom.common.listener

import com.opensource.svgaplayer.SVGACallback

/**
 * Empty defaults for a, b and onStep; implementers override only what they need.
 */
interface SimpleSVGAListener : SVGACallback {
    override fun a() {}

    override fun b() {}

    override fun onStep(frame: Int, percentage: Double) {}
}
