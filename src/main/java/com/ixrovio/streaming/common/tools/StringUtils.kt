/*
 * Pure formatting helpers on the companion: seconds become an H:MM:SS clock, a path gives its base
 * file name, and counts are shortened with k or w suffixes.
 */
package com.ixrovio.streaming.common.tools

import java.text.DecimalFormat

class StringUtils {
    companion object {

        fun formatDuration(seconds: Long): String? {
            var seconds = seconds
            val sb = StringBuilder()
            // Values below 1 are clamped, so an input of 0 or a negative number prints 0:00:01.
            if (seconds < 1) seconds = 1
            // Hours are not zero-padded: 3725 seconds gives 1:02:05.
            if (seconds / 3600 != 0L) sb.append(seconds / 3600) else sb.append("0")
            sb.append(":")
            if (seconds % 3600 / 60 != 0L) {
                if (seconds % 3600 / 60 < 10) sb.append("0")
                sb.append(seconds % 3600 / 60)
            } else sb.append("00")
            sb.append(":")
            if (seconds % 60 != 0L) {
                if (seconds % 60 < 10) sb.append("0")
                sb.append(seconds % 60)
            } else sb.append("00")
            return sb.toString()
        }


        /**
         * 范例：animation/spine/scene/2/121.json
         * @return 121
         */
        fun getFileName(url: String?): String? {
            url?.let {
                val start = url.lastIndexOf("/")
                val end = url.lastIndexOf(".")
                // The last dot must follow the last slash; for a.b/c the start lies past the end,
                // so the function returns null.
                if (start != -1 && end != -1 && start <= end) {
                    return url.substring(start + 1, end)
                }
            }
            return null
        }

        /**
         * null prints 0, and 1000 and below print plainly, negatives included; 1234 becomes 1.2k
         * and 12345 becomes 1.2w, with one decimal from the #.0 pattern.
         */
        fun formatCount(num: Long?): String =
            when (num) {
                null -> "0"
                in 1001..9999 -> "${DecimalFormat("#.0").format((num.toDouble() / 1000))}k"
                else ->
                    if (num >= 10000) {
                        "${DecimalFormat("#.0").format((num.toDouble() / 10000))}w"
                    } else {
                        num.toString()
                    }
            }

    }
}
