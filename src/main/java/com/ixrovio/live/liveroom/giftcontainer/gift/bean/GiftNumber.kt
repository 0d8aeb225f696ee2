package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import java.io.Serializable

/**
 * 礼物数量选项：number 为数量，depict 为文案，tagImg/depictImg 为标签图与数字图，isSelect 为是否选中
 */
data class GiftNumber(
    var number: Int = 0,
    var depict: String? = null,
    var tagImg: String? = null,
    var depictImg: String? = null,
    var isSelect: Boolean = false
) : Serializable
