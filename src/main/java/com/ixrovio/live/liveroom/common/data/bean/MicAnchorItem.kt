package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.user.model.UserLabel

/**
 * 轮麦主播条目
 */
data class MicAnchorItem(
    var uid: String? = null,
    var isSelect: Boolean = false,
    var isQueued: Boolean = false,
    var position: Int = 0,
    var avatar: String? = null,
    var username: String? = null,
    var gender: Int = 0,
    var labelList: List<UserLabel>? = null
)
