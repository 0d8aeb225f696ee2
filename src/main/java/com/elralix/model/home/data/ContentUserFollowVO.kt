/*
 * Serializable pair of an integer type and a nullable user list.
 */
package com.elralix.model.home.data

import java.io.Serializable

class ContentUserFollowVO : Serializable {
    var type = 0
    var userInfoList: List<UserInfo>? = null
}
