/*
 * Orders live-room notifications for the queue, placing higher priority first and, when priorities
 * are equal, placing the earlier local receive time first.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.LiveRoomNotification

internal object ProfessNoticeComparator : Comparator<LiveRoomNotification> {

    init {
        AppMethodBeat.i(5508)
        AppMethodBeat.o(5508)
    }

    /**
     * Delegates to compareNotices, which holds the ordering rule.
     */
    override fun compare(notification: LiveRoomNotification, otherNotification: LiveRoomNotification): Int {
        AppMethodBeat.i(5506)
        val result = compareNotices(notification, otherNotification)
        AppMethodBeat.o(5506)
        return result
    }

    // Higher priority first; equal priority in ascending receive order.
    fun compareNotices(notification: LiveRoomNotification, otherNotification: LiveRoomNotification): Int {
        AppMethodBeat.i(5507)
        if (notification.priority != otherNotification.priority) {
            // For example, priorities 3 and 5 give 5 minus 3, which is 2. That positive result
            // places the priority-5 notice first.
            val result = (otherNotification.priority - notification.priority).toInt()
            AppMethodBeat.o(5507)
            return result
        }
        // For example, local times 100 and 250 give -150, so the notice received at 100 comes
        // first.
        val result = (notification.localTime - otherNotification.localTime).toInt()
        AppMethodBeat.o(5507)
        return result
    }
}
