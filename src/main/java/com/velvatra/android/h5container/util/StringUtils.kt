package com.velvatra.android.h5container.util

/**
 * Checks on text used by the H5 container, and splitting long bridge payloads.
 */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.length == 0

    /**
     * true when both are null, or both hold the same text.
     */
    @JvmStatic
    fun isEqual(a: String?, b: String?): Boolean = a == b

    /**
     * true when the text holds at least one character.
     */
    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    /**
     * true when the text holds something other than whitespace.
     */
    @JvmStatic
    fun isNotBlank(text: CharSequence?): Boolean = text != null && text.isNotBlank()

    /**
     * The text cut into pieces of at most length characters, in order; empty for empty text.
     */
    @JvmStatic
    fun splitByLength(text: String, length: Int): List<String> {
        val result = ArrayList<String>()
        var start = 0
        while (start < text.length) {
            val end = minOf(start + length, text.length)
            result.add(text.substring(start, end))
            start = end
        }
        return result
    }
}
