package com.ixrovio.live.liveroom.common.data.bean

/**
 * 上麦引导弹窗（Doric 面板）的数据：麦上嘉宾头像（最多 3 个）、奖励挂件、自己的信息，
 * roomType 1 四人、2 九人
 */
data class MultiGuideInfo(
    var more: Boolean = false,
    var avatarList: List<String>? = null,
    var giftList: List<PendantList>? = null,
    var rightAvatar: Any? = null,
    var roomType: Int = 0
)
