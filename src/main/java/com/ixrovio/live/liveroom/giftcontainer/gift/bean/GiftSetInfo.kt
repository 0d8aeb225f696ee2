package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import java.io.Serializable

/**
 * 礼物套组中的一个礼物
 */
data class GiftSetInfo(
    var giftId: Int? = null,
    var giftName: String? = null,
    var giftImg: String? = null
) : Serializable
