/*
 * Replaces a packed ARGB color's alpha byte; out-of-range alpha returns it unchanged.
 */
package com.elralix.chatroom.home.extension

fun Int.withAlpha(alpha: Int): Int {
    // Example: 0xFF112233.withAlpha(128) keeps 0x112233 and gives 0x80112233.
    return if (alpha < 0 || alpha > 255) this else (this and 0x00FFFFFF) or (alpha shl 24)
}
