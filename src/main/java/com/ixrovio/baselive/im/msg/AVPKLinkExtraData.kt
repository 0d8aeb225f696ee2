package com.ixrovio.baselive.im.msg

import com.ixrovio.baselive.data.entity.PunishPendantModel

/**
 * 连线 PK 开始消息带的 PK 信息（时长、buff、惩罚挂件）
 */
data class AVPKLinkExtraData(
    var pkInfo: FlagPKStageInfo? = null,
    var pkPunishPendant: PunishPendantModel? = null
)
