package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import java.io.Serializable

/**
 * 隐藏礼物详情中的一个礼物：是否点亮、是否锁定、是否隐藏款
 */
data class HiddenGiftDepict(
    var giftId: Int? = null,
    var giftName: String? = null,
    var giftImg: String? = null,
    var lightUp: Boolean? = null,
    var lock: Boolean? = null,
    var hiddenGift: Boolean? = null
) : Serializable
