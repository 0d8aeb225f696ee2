package com.ixrovio.live.liveroom.dialogcontainer.upscore.bean

/**
 * 升分折扣礼物下单信息
 */
data class UpScoreDiscountGiftOrderInfo(
    var poolId: String? = null,
    var playType: Int? = null,
    var tradeNo: String? = null,
    var amtCNY: String? = null,
    var myDiamond: String? = null,
    var myBalance: String? = null,
    var discountPrice: Int? = null
)
