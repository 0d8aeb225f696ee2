package com.ixrovio.live.liveroom.dialogcontainer.upscore.bean

/**
 * 升分引导送礼事件数据：poolId 礼物池，discountPrice 折扣价，myDiamond/myBalance 当前余额
 */
data class UpScoreGuidanceItemModel(
    var poolId: String? = null,
    var playType: Int? = null,
    var myDiamond: String? = null,
    var myBalance: String? = null,
    var discountPrice: Int? = null
)
