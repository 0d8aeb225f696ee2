package com.ixrovio.live.liveroom.giftcontainer.custommade.bean

/**
 * 定制礼物的一个定制项：title 为标签名，type 为定制项类型，list 为可选内容，price 为该项价格
 */
data class CustomizationTab(
    var title: String = "",
    var type: Int = 0,
    var list: List<CustomizationTabInfo>? = null,
    var price: Int = 0
)
