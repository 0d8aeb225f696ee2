/*
 * Holds only a log tag taken from the class's simple name.
 */
package com.ixrovio.lego.util

class BitmapUtils {
    companion object {
        val TAG: String = BitmapUtils::class.java.simpleName
    }


}
