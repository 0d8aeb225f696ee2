package com.ixrovio.baselive.im.msg

/**
 * CP 告白活动信息：主播、用户和活动时间
 */
data class CpLoveInfo(
        var anchor: CpUser? = null,
        var user: CpUser? = null,
        var startTime: Long? = null,
        var endTime: Long? = null,
        var timePeriod: Long? = null,
        var disableButton: Boolean? = null
) {
    data class CpUser(
            var uid: String? = null,
            var userName: String? = null,
            var avatar: String? = null,
            var sex: Int? = null,
            var onLive: Boolean? = null,
            var liveRoomId: String? = null
    )
}
