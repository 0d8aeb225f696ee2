package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 连麦用户信息
 */
@Parcelize
data class UserInfo(
    var uid: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var avatarFrame: String = "",
    var role: LinkRole? = null
) : Parcelable
