/*
 * Mutable Serializable user record where strings start as null, numbers as 0 and flags as false.
 * The uid and userId fields are separate properties and are set independently.
 */
package com.elralix.model.home.data

import java.io.Serializable

class UserInfo : Serializable {
    var uid: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var gender: Int = 0
    var age: Int = 0
    var auth: Boolean = false
    var token: String? = null
    var follow: Boolean = false
    var playStatus: Boolean = false
    var roomId: String? = null
    var chatroomStatus: Int = 0
    var showNo: String? = null
    var scheme: String? = null
    var videoScheme: String? = null
    var integration: Int = 0
    var userId: String? = null

}
