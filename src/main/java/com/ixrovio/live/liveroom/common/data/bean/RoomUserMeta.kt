package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.liveroom.corecontainer.core.exit.inspireretain.InspireRetainConfig

/**
 * 直播间用户配置
 */
data class RoomUserMeta(
    var anchorInfo: AnchorInfo? = null,
    var userInfo: UserInfo? = null,
    var fansClubInfo: FansClubInfo? = null,
    var nobleInfo: NobleInfo? = null,
    var userPortrait: UserPortrait? = null,
    var secretConfig: SecretConfig? = null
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
        var anchorLevel: Int? = null,
        var anchorStickerEffects: String? = null,
        var anchorStickerBaseImg: String? = null
    )

    /**
     * 当前用户在直播间的身份
     */
    data class UserInfo(
        var isAdmin: Boolean? = null,
        var isSuperAdmin: Boolean? = null,
        var isFollow: Boolean? = null,
        var labelList: List<UserLabel>? = null,
        var username: String? = null,
        var nameColor: String? = null,
        var avatar: String? = null,
        var avatarFrame: String? = null,
        var chatBubbles: String? = null,
        var level: Int? = null,
        var enterSpecialUrl: String? = null
    )

    /**
     * 当前用户的贵族信息
     */
    data class NobleInfo(
        var nobleBarrageBg: String? = null,
        var secret: Boolean? = null,
        var nobleHiding: Boolean? = null,
        var nobleCenterScheme: String? = null
    )

    /**
     * 用户画像：进房身份和退房挽留配置
     */
    data class UserPortrait(
        var enterAccount: EnterAccount? = null,
        var liveRoomRetainVO: InspireRetainConfig? = null
    )
}
