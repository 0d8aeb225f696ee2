package com.ixrovio.live.liveroom.common.entity

/**
 * 聊天区诱导交易卡片：是否展示、高度(px)
 */
data class InduceTradeCardInnerStatus(
    val isVisible: Boolean,
    val height: Int
)
