package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import java.io.Serializable

/**
 * 礼物套组
 */
data class GiftSet(
    var text: String? = null,
    var bottomImage: String? = null,
    var giftList: List<GiftSetInfo>? = null
) : Serializable
