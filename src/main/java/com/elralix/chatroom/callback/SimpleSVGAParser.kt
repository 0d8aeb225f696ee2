/*
 * Default SVGAParser.ParseCompletion: parse errors are ignored, and a completed parse only makes
 * paired AppMethodBeat calls, so subclasses override what they use.
 */
package com.elralix.chatroom.callback

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

open class SimpleSVGAParser : SVGAParser.ParseCompletion {
    override fun onError() {}
    override fun onComplete(videoItem: SVGAVideoEntity) {
        AppMethodBeat.i(10230);
        AppMethodBeat.o(10230);
    }
}
