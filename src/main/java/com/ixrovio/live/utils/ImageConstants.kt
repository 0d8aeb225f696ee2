/*
 * Declares the ImageConstants singleton object, which holds no members.
 */
package com.ixrovio.live.utils

object ImageConstants {
}
