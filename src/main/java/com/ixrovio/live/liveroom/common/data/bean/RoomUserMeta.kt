package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.user.model.UserLabel

/**
 * 直播间用户配置
 */
data class RoomUserMeta(
    var anchorInfo: AnchorInfo? = null,
    var userInfo: UserInfo? = null,
    var fansClubInfo: FansClubInfo? = null
) {

    /**
     * 主播信息
     */
    data class AnchorInfo(
        var anchorUid: String? = null,
        var anchorName: String? = null,
        var anchorAvatar: String? = null,
        var anchorAvatarFrame: String? = null,
        var anchorShowNo: String? = null,
        var anchorLevel: Int? = null
    )

    /**
     * 当前用户在直播间的身份
     */
    data class UserInfo(
        var isAdmin: Boolean? = null,
        var isSuperAdmin: Boolean? = null,
        var isFollow: Boolean? = null,
        var labelList: List<UserLabel>? = null
    )
}
