package com.ixrovio.live.liveroom.pendantcontainer.redpacket.view

/**
 * 红包雨挂件 doric 页面的数据：剩余时间（"-1" 为已结束）、场次 id、挂件状态、是否播放加入动画
 */
data class RedPacketRainPanelState(
    var leftTime: String?,
    var activityPartId: String?,
    var pendantStatus: Int?,
    var needJoinAnim: Boolean
)

/** doric 页面倒计时归零时回传的场次 */
data class RedPacketRainPanelResultState(var partId: String? = null)
