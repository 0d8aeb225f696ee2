/*
 * Reports notification monitoring events through Soraka, each described by a string triple.
 */
package com.bx.notify.utils

import com.bx.soraka.Soraka

object NotifySoraka {
    /**
     * Preset triple that can be passed as report's event argument.
     */
    @JvmStatic
    val smallIconInfo = Triple("NotificationIcon", "Small Icon", "no valid small icon")

    @JvmStatic
    fun report(event: Triple<String, String, String>, content: String) {
        Soraka.recordMonitor(event.first, event.second, event.third, content)
    }
}
