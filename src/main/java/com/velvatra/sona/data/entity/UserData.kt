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
}
