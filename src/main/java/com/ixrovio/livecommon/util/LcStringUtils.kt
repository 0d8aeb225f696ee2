/*
 * Extracts the text between a URL's last slash and its last dot, returning null when the input is
 * null or either mark is missing.
 */
package com.ixrovio.livecommon.util

/**
 * default string converts
 */
class LcStringUtils {
    companion object {
        fun getBaseName(url: String?): String? {
            if (url != null) {
                val lastIndexOfSlash = url.lastIndexOf("/")
                val lastIndexOfDot = url.lastIndexOf(".")
                // For example a/b.c/file yields null because its last slash comes after its last
                // dot.
                if (lastIndexOfSlash == -1 || lastIndexOfDot == -1 || lastIndexOfSlash > lastIndexOfDot) {
                    // invalid path
                    return null
                }
                return url.substring(lastIndexOfSlash + 1, lastIndexOfDot)
            }
            return null
        }
    }
}
