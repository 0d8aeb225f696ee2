package com.ixrovio.live.liveroom.common.data.bean

/**
 * 进房用户画像：是否新用户、首充、陪玩折扣用户、贵族即将到期
 */
data class EnterAccount(
    var newUser: Boolean? = null,
    var isFirstRecharge: Boolean? = null,
    var carryDiscountUser: Boolean? = null,
    var deadlineOpenNobleUserFlag: Boolean? = null
)
