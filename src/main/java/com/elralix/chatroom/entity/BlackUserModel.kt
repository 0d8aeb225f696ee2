/*
 * CRoomModel subclass carrying a user's profile fields. Every field is a nullable string
 * defaulting to null, gender and diamondVipLevel included.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class BlackUserModel : CRoomModel(), Serializable {
    var uid: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var gender: String? = null
    var birthday: String? = null
    var diamondVipLevel: String? = null
    var diamondVipIcon: String? = null
    var chatroomNicknameColor: String? = null
}
