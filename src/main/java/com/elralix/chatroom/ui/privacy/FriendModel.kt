/*
 * Plain data for one friend, carrying the avatar, nickname and user id that the privacy screens
 * show and send.
 */
package com.elralix.chatroom.ui.privacy

import com.elralix.chatroom.entity.CRoomModel

import java.io.Serializable

class FriendModel : CRoomModel(), Serializable {
    /**
     * 头像
     */
    var avatar: String? = null
    /**
     * 昵称
     */
    var nickname: String? = null
    /**
     * 用户ID
     */
    var uid: Long? = null
}
