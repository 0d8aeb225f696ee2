package com.ixrovio.live.liveroom.common.data.bean

/**
 * 粉丝团信息
 */
data class FansClubInfo(
    var isFans: Boolean? = null,
    var fansClubName: String? = null,
    var medalCode: String? = null,
    var level: Int? = null
)
