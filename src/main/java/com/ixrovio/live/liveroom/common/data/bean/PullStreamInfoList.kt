package com.ixrovio.live.liveroom.common.data.bean

/**
 * 清晰度热切换消息里的拉流信息列表
 */
data class PullStreamInfoList(
    var pullStreamInfoList: List<PullStreamInfo> = emptyList()
)
