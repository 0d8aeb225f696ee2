/*
 * Current user's profile; userId and userName are read-only views that always return uid and
 * nickname.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 当前进房用户的信息
 */
class UserData : Serializable {
    var uid: String? = null
    var accountId: String? = null
    var nickname: String? = null
    var avatar: String? = null

    /**
     * 进流房间用的用户 id 与昵称
     */
    val userId: String?
        get() = uid

    val userName: String?
        get() = nickname
}
