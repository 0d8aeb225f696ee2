package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.data.bean.AnchorPKInfo
import com.ixrovio.baselive.data.entity.PunishPendantModel

/**
 * PK 连线信息（v2）
 */
data class PKLinkInfo(
    var type: Int = 0,
    var pkStage: Int = 0,
    var duration: Long? = null,
    var startTime: Long? = null,
    var timeTip: String? = null,
    var pendantFile: String? = null,
    var anchorPKInfoList: List<AnchorPKInfo>? = null,
    var pkTaskInfo: PKTaskInfo? = null,
    var punishPendant: PunishPendantModel? = null
)
