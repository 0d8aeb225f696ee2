package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import java.io.Serializable

/**
 * 隐藏礼物：可拆出的礼物列表与跳转
 */
data class HiddenGiftInfo(
    var giftList: List<HiddenGiftDepict>? = null,
    var jumpScheme: String? = null
) : Serializable
