package com.ixrovio.live.liveroom.common.entity

/**
 * 礼物面板是否展开
 */
data class GiftPanelState(
    var isShowing: Boolean = false
)
