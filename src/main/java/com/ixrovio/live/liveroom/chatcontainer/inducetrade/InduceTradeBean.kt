package com.ixrovio.live.liveroom.chatcontainer.inducetrade

/**
 * 诱导交易卡片：只在 startTime 与 endTime（yyyy-MM-dd HH:mm:ss）之间、且主播为 anchorShowNo 时展示，点击跳转 scheme
 */
data class InduceTradeBean(
    var title: String? = null,
    var scheme: String? = null,
    var anchorShowNo: String? = null,
    var startTime: String? = null,
    var endTime: String? = null
)
