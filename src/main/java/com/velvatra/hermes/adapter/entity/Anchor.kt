/*
 * Wraps a string cursor used for paging, which is either a bare number or a number with a "1:"
 * prefix. The factories build either form, and parseTime strips the prefix before converting to
 * Long, so it throws NumberFormatException if the anchor is not numeric.
 */
package com.velvatra.hermes.adapter.entity

/**
 * 使用字符串 anchor 作为游标分页
 */
class Anchor private constructor(val anchor: String) {
    companion object {
        fun fromString(anchor: String): Anchor {
            // An empty string becomes "1:9223372036854775807", so parseTime returns
            // Long.MAX_VALUE.
            return if (anchor.isEmpty()) {
                // 使用空字符串的时候，这里转成时间
                ofPrefixedTime(Long.MAX_VALUE)
            } else {
                Anchor(anchor)
            }
        }

        // with time prefix
        fun ofPrefixedTime(time: Long): Anchor {
            return Anchor("1:$time")
        }

        fun ofTime(time: Long): Anchor {
            return Anchor("$time")
        }
    }

    fun hasTimePrefix(): Boolean {
        return anchor.startsWith("1:")
    }

    fun parseTime(): Long {
        return if (hasTimePrefix())
            anchor.replace("1:", "", false).toLong()
        else anchor.toLong()
    }
}
