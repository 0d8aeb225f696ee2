package com.ixrovio.baselive.localangle

import com.ixrovio.baselive.user.model.LiveUserInfo
import com.ixrovio.baselive.user.model.UserLabel

/**
 * @see LiveUserInfo 用户基础信息
 */
class LocalRoomUserInfo(
    var labelList: List<UserLabel>? = null,
    var chatBubbles: String? = null,
    var nobleBarrageBg: String? = null,
    var secret: Boolean? = false
) : LiveUserInfo() {
}
