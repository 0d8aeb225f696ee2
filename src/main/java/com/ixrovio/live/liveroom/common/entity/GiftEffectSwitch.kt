package com.ixrovio.live.liveroom.common.entity

/**
 * 礼物特效屏蔽开关：shield 为是否屏蔽
 */
data class GiftEffectSwitch(
    var shield: Boolean = false
)
