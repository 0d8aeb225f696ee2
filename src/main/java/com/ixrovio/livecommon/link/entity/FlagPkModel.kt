package com.ixrovio.livecommon.link.entity

import com.ixrovio.baselive.data.entity.PunishPendantModel
import com.velvatra.sona.data.entity.PKBuffInfo

/**
 * 占旗 PK 信息：当前轮次、状态、开始时间、时长（秒）、BUFF、惩罚挂件，以及双方房间的 PK 数据
 */
class FlagPkModel(
    var gameId: Int = 0,
    var startTime: Long? = null,
    var stage: Int? = null,
    var state: Int? = null,
    var duration: Int? = null,
    buffInfo: PKBuffInfo? = null,
    var punishPendant: PunishPendantModel? = null
) {
    var pkBuffInfo: PKBuffInfo? = buffInfo
    var myRoomPkInfo: PKRoomModel? = null
    var otherRoomPkInfo: PKRoomModel? = null
    var timeTip: String? = null
}
