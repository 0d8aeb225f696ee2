package com.ixrovio.baselive.im.msg

/**
 * 礼物碎片：碎片名称和获得的数量
 */
data class GiftDebris(
        var pieceName: String? = null,
        var num: Int? = null
)
