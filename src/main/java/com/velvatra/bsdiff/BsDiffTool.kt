/*
 * Wraps two native file operations, diff and patch, which take file paths and return an Int; the
 * native library loads when the object first initializes.
 */
package com.velvatra.bsdiff

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * ypp_bsdiff-java
 */
object BsDiffTool {

	init {
	    AppMethodBeat.i(10171)
	    System.loadLibrary("ypp_bsdiff")
	    AppMethodBeat.o(10171)
	}

	external fun diff(newFilePath: String, oldFilePath: String, patchFilePath: String): Int

	external fun patch(oldFilePath: String, patchFilePath: String, combineFilePath: String): Int
}
