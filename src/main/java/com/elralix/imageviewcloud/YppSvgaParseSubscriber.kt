/*
 * A subscriber to a file stream that hands each emitted File to YppSvgaCloudParse.parseFile. It
 * uses whatever resId and callback hold at the moment the file arrives.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAParser
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.rx.SimpleSubscriber
import java.io.File

class YppSvgaParseSubscriber : SimpleSubscriber<File?>() {
    var resId: Int? = null
    var callback: SVGAParser.ParseCompletion? = null
    override fun onNext(t: File?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 16761, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19351);
        super.onNext(t)
        // A null file is forwarded too, and parseFile ignores it.
        YppSvgaCloudParse.parseFile(t, resId, callback)
        AppMethodBeat.o(19351);
    }
}
