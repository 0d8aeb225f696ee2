package com.ixrovio.live.liveroom.common.data.bean

/**
 * 红包挂件信息，由 XYZRedPacketComponent.toRedPacketInfo 转成 CRoomRedPacketMessage.RedPacketInfo
 */
data class RedPacketBaseInfoBean(
    var redpacketNum: String? = null,
    var senderAvatar: String? = null,
    var senderName: String? = null,
    var endTime: Long = 0, // 红包结束时间点，毫秒
    var canReceiveTime: Long = 0, // 可领取时间
    var amount: Long = 0, // 红包金额
    var count: Int = 0, // 红包总个数
    var queueSize: Int = 0,
    var pendantGif: String? = null,
    var dialogBackground: String? = null,
    var dialogUpCover: String? = null,
    var dialogUpCoverError: String? = null,
    var dialogUnderCover: String? = null,
    var dialogButton: String? = null,
    var dialogButtonGif: String? = null,
    var buttonColor: String? = null,
    var uid: String? = null,
    var secret: Boolean? = null
)
