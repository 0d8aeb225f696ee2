package com.ixrovio.live.liveroom.common.data.bean

/**
 * 粉丝团折扣充值结果：加入的粉丝团名称、成员序号、勋章和粉丝等级
 */
class FansDiscountRechargeInfo(
    var fansClubName: String = "",
    var memberCount: Long = 0,
    var medalCode: String = "",
    var fansLevel: Int = 0
)
