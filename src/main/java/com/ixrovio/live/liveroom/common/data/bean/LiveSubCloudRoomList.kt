package com.ixrovio.live.liveroom.common.data.bean

import com.velvatra.sona.plugin.entity.SubCloudRoomData

/**
 * 待进入的连麦子房间；没有传入时为 null 而不是空列表
 */
data class LiveSubCloudRoomList(val subRoomList: List<SubCloudRoomData>? = null)
