/*
 * Value type for a width and height pair, compared on both dimensions.
 */
package com.velvatra.sonalive.data

class ViewportInfo(val width: Int, val height: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewportInfo) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * The hash is 31 times width plus height; for 1280 by 720 that is 39680 + 720 = 40400.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "ViewportInfo(width=$width, height=$height)"
    }

}
