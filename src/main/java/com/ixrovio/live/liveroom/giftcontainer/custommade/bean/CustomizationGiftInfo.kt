package com.ixrovio.live.liveroom.giftcontainer.custommade.bean

/**
 * 定制礼物的可定制项列表
 */
data class CustomizationGiftInfo(
    var customList: List<CustomizationTab> = emptyList()
)
