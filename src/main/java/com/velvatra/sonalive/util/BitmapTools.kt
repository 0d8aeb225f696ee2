/*
 * Declares an empty singleton object with no members or state.
 */
package com.velvatra.sonalive.util

object BitmapTools {
}
