package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import java.io.Serializable

/**
 * 背包里的筛选子标签
 */
data class GiftSubTab(
    var subTabId: Int? = null,
    var subTabName: String? = null,
    var select: Boolean = false
) : Serializable
