package com.ixrovio.streaming.data.bean

import com.ixrovio.live.liveroom.common.data.bean.LinkMultiTag
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo

/**
 * 接受多人连麦后的连麦信息：各麦位用户、各人的 RTC 推拉流信息和麦位标签
 */
data class MultiLinkInfo(
    var multiLinkId: String = "",
    var multiLinkType: String = "",
    var multiLinkUserInfoList: List<MultiLinkUserInfo>? = null,
    var rtcInfoList: List<RTCInfo>? = null,
    var tagList: List<LinkMultiTag>? = null,
    /** 连麦模式，见 LinkModel */
    var linkMode: Int? = null,
    /** 连麦公告 */
    var noticeContent: String? = null
)
