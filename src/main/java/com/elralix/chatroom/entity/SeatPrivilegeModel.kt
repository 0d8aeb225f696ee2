/*
 * Describes a seat privilege; clickable() is true only when enable is 1, its default.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class SeatPrivilegeModel : Serializable {
    var enable: Int = 1
    var seatType: Int = 8
    var refuseDesc: String? = ""

    fun clickable(): Boolean {
        return enable == 1
    }
}
