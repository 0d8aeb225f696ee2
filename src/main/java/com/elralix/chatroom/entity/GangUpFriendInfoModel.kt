/*
 * Holds a friend's profile, VIP and follow flags, and hasFollowed turns the follow flag into a
 * boolean.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class GangUpFriendInfoModel : CRoomModel(), Serializable {

    var uid: String? = null
    var avatar: String? = null
    var gif: String? = null
    var nickname: String? = null
    var age: Int? = 0
    var gender: Int? = 0
    var svipIcon: String? = null
    var follow: Int? = 0 //0：未关注，1：已关注
    var beFollow: Int? = 0 //0：不互相关注，1：互相关注，即粉丝
    var diamondVipLevel: Int? = 0
    var diamondVipName: String? = null
    var diamondVipIcon: String? = null

    /**
     * Only follow equal to 1 gives true, so null or 0 gives false.
     */
    fun hasFollowed(): Boolean {
        return follow != null && follow == 1
    }
}
