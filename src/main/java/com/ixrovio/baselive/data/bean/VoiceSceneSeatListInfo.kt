package com.ixrovio.baselive.data.bean

/**
 * 语音场景的座位：座位数和座位上的用户
 */
data class VoiceSceneSeatListInfo(
    var seatCount: Int? = null,
    var seatUserInfoList: List<VoiceSceneSeatInfo>? = null
)
