/*
 * Serializable, mutable model of one entry in a share panel; every field starts as null, zero,
 * false or a circular avatar.
 */
package com.velvatra.share.share.model

import java.io.Serializable

/**
 * 分享面板中的一个用户或站内入口：头像（网络地址或资源 id）、名称与在线、角标信息
 */
class ShareUserItemBean : Serializable {

    /**
     * Shape the avatar is drawn in; CIRCLE by default.
     */
    enum class AvatarType {
        CIRCLE,
        ROUND_RECT
    }

    var avatar: String? = null
    var resId: Int = 0
    var avatarType: AvatarType = AvatarType.CIRCLE
    var avatarCornerRadius: Int = 0
    var nickname: String? = null
    var name: String? = null
    var online: Boolean = false
    var badgeId: String? = null
    var bubbleBadgeTitle: String? = null
    var isYppFriends: Boolean = false
}
