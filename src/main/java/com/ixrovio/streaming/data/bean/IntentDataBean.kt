package com.ixrovio.streaming.data.bean

import com.ixrovio.live.liveroom.common.entity.RoundRoomPreviewState

/**
 * 开播页的启动参数，由 StreamingActivity 从 intent 中读出
 */
data class IntentDataBean(
    var roomType: String? = null,
    var startPush: Boolean = false,
    var reCreate: Boolean = false,
    var recreateType: Int = -1,
    var liveRoomId: String? = null,
    var pushType: Int? = null,
    var pushCategoryId: Int? = null,
    var endPushScheme: String? = null,
    var roundRoomData: RoundRoomPreviewState? = null
)
