/*
 * Process-wide bit flags kept in a companion object: addFlags ORs bits in, removeFlags clears
 * them, and hasFlags is true if any bit overlaps, e.g. flags 0b0101 with 0b0110.
 */
package com.velvatra.sona.component.internel.game.data

class ViewContainer {
    companion object {
        private var flags = 0

        @JvmStatic
        fun clearFlags() {
            flags = 0
        }

        @JvmStatic
        fun addFlags(t: Int) {
            flags = flags or t
        }

        @JvmStatic
        fun hasFlags(t: Int): Boolean {
            if (flags != 0) {
                return flags and t != 0
            }
            return false
        }

        @JvmStatic
        fun removeFlags(t: Int) {
            flags = flags and t.inv()
        }
    }
}
