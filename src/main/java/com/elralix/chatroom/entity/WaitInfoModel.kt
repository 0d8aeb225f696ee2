/*
 * Serializable holder for one seat type and name and the users waiting on it. The user list stays
 * null until it is set.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class WaitInfoModel : Serializable {
    var seatType: Int = 0
        get
        set
    var seatName: String = ""
        get
        set
    var userList: MutableList<UserModel>?= null
        get() = field
        set(value) {
            field = value
        }
}
