package com.ixrovio.live.liveroom.common.data.bean

/**
 * 多人连麦上麦引导
 */
data class GuideInfo(
    var multiLinkId: String? = null,
    var roomType: Int = 0,
    var more: Boolean = false,
    var needGuide: Boolean? = null,
    /** 引导奖励的挂件（气泡、头像框） */
    var pendantList: List<PendantList>? = null
)
