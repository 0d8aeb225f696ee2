package com.ixrovio.baselive.data.bean

/**
 * H5 批量打赏中的一项礼物：礼物 id、类型、数量与 opId，同 LiveEvent.RewardGiftEvent 的各字段
 */
data class H5GiftInfo(
    val giftId: Int = 0,
    val giftType: Int = 0,
    val count: Int = 0,
    val opId: Int = 0
)
