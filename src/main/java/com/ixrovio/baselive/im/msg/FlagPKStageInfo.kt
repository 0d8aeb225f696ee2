/*
 * Plain class, not a data class, so it has no generated equals or copy.
 */
package com.ixrovio.baselive.im.msg

import com.ixrovio.baselive.data.entity.PunishPendantModel
import com.velvatra.sona.data.entity.PKBuffInfo

/**
 * 占旗 PK 一轮的信息：第几轮、状态、开始时间、时长（秒）和本轮 BUFF
 */
class FlagPKStageInfo(
    var stage: Int? = null,
    var state: Int? = null,
    var startTime: Long? = null,
    var duration: Int? = null,
    buffInfo: PKBuffInfo? = null
) {
    /**
     * buffInfo is only a constructor parameter; later changes go through pkBuffInfo.
     */
    var pkBuffInfo: PKBuffInfo? = buffInfo

    /** 游戏开始消息带的惩罚挂件 */
    var punishPendant: PunishPendantModel? = null
}
