/*
 * Makes onError a no-op by default, so implementers supply only the remaining callbacks.
 */
package com.ixrovio.live.liveroom.common.listener

import com.opensource.svgaplayer.SVGAParser

interface SimpleParseCompletion : SVGAParser.ParseCompletion {
    override fun onError() {
    }
}
