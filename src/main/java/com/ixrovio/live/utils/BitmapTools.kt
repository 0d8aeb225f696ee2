/*
 * Declares the BitmapTools singleton object, which holds no members.
 */
package com.ixrovio.live.utils

object BitmapTools {
}
