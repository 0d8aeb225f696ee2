/*
 * Records each uid's last send time and checks whether it falls within sendTimeSpace milliseconds
 * of now.
 */
package com.elralix.chatroom.main

data class LastSendTimeMap(val sendTimeSpace: Long) {

    val lastSendTimes = mutableMapOf<String, Long>()
    fun recordSendTime(uid: String) {
        lastSendTimes[uid] = System.currentTimeMillis()
    }

    fun isRecentlySent(uid: String): Boolean {
        // An unrecorded uid counts as time 0, so the elapsed value is the full clock reading and
        // usually exceeds sendTimeSpace.
        val time = System.currentTimeMillis() - (lastSendTimes[uid] ?: 0L)
        return time <= sendTimeSpace
    }
}
