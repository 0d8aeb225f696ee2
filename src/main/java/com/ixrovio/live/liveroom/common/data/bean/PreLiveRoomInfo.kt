package com.ixrovio.live.liveroom.common.data.bean

/**
 * 上一个直播间的预览信息（返回上一直播间）
 */
class PreLiveRoomInfo(
    var liveRoomId: Long? = null,
    var anchorAvatar: String? = null,
    var scheme: String? = null
)
