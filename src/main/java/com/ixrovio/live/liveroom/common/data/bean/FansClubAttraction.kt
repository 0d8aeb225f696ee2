package com.ixrovio.live.liveroom.common.data.bean

/**
 * 粉丝团吸引文案
 */
data class FansClubAttraction(
    var desc: String? = null
)
