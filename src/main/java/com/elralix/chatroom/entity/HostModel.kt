package com.elralix.chatroom.entity

import java.io.Serializable

/**
 * A host of the room as the host list returns it; the flags say whether the host is online, under
 * review or muted for now.
 */
class HostModel : Serializable {
    var uid: String? = null
    var nickName: String? = null
    var avatar: String? = null
    var gender: Int = 0
    var age: Int = 0
    var diamondVipIcon: String? = null
    var chatroomNicknameColor: String? = null
    var isOnline: Boolean = false
    var isInReview: Boolean = false
    var isTempMute: Boolean = false
}
