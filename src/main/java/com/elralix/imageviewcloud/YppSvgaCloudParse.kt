/*
 * Holds one shared SVGAParser and decodes an existing file's stream with it, keyed by the resource
 * id as text. Nothing is parsed until parser is assigned from outside.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAParser
import com.velvatra.avenger.base.PatchDispatcher
import java.io.File
import java.io.FileInputStream

object YppSvgaCloudParse {

    @JvmField
    var parser: SVGAParser? = null

    fun parseFile(file: File?, resId: Int?, callback: SVGAParser.ParseCompletion?) {
        if (PatchDispatcher.dispatch(arrayOf(file, resId, callback), this, false, 16762, 1).isSupported) {
            return
        }
        AppMethodBeat.i(19361);
        if (file != null && file.exists()) {
            // Calling toString on a null Int yields the text null, so every null id shares one
            // key.
            parser?.decodeFromInputStream(FileInputStream(file), resId.toString(), callback, true)
        }
        AppMethodBeat.o(19361);
    }

}
