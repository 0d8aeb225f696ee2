package com.ixrovio.live.liveroom.common.entity

/**
 * 非签约玩法面板信息
 *
 * @param cardName 当前卡片名称
 */
data class NonContractPanelInfo(
    var cardName: String? = null
)
