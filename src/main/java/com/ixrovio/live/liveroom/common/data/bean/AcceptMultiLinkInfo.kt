package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel

/**
 * 接受多人连麦邀请后下发的连麦信息：麦上用户、RTC 信息与房主设置的连麦模式
 */
data class AcceptMultiLinkInfo(
    var multiLinkUserInfoList: ArrayList<LinkMultiSeatModel>? = null,
    var rtcInfoList: ArrayList<RTCInfo>? = null,
    var linkMode: Int? = null
)
