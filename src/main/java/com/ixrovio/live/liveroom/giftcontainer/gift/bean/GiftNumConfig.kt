package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import java.io.Serializable

/**
 * 礼物批量数量配置：giftNumbers 为可选数量，customizeOption 为是否可自定义数量
 */
data class GiftNumConfig(
    var customizeOption: Boolean = false,
    var giftNumbers: MutableList<GiftNumber>? = null
) : Serializable
