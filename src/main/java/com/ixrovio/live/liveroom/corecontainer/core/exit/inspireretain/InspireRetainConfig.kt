package com.ixrovio.live.liveroom.corecontainer.core.exit.inspireretain

/**
 * 退出直播间激励挽留配置：testGroup 为实验分组，viewLiveRoomLimitCount 为观看直播间数上限
 */
data class InspireRetainConfig(
    var testGroup: String? = null,
    var viewLiveRoomLimitCount: Int = 0
)
