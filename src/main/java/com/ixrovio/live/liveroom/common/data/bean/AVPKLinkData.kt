package com.ixrovio.live.liveroom.common.data.bean

/**
 * PK 连线信息
 */
data class AVPKLinkData(
    var pkStage: Int = 0,
    var duration: Long = 0,
    var startTime: Long = 0,
    var timeTip: String? = null,
    var myRoomPkInfo: com.ixrovio.baselive.im.msg.RoomPkInfo = com.ixrovio.baselive.im.msg.RoomPkInfo(),
    var otherRoomPkInfo: com.ixrovio.baselive.im.msg.RoomPkInfo = com.ixrovio.baselive.im.msg.RoomPkInfo(),
    var pkBuffInfo: com.velvatra.sona.data.entity.PKBuffInfo? = null,
    var punishPendant: com.ixrovio.baselive.data.entity.PunishPendantModel? = null
)
