package com.ixrovio.baselive.im.msg

import java.io.Serializable

/**
 * 打赏引导消息里推荐的礼物
 */
data class GiftInfo(
        var giftId: Int = 0,
        var giftType: Int? = null,
        var giftName: String? = null,
        var giftPrice: Long? = null,
        var giftImg: String? = null
) : Serializable
