package com.ixrovio.streaming.data.bean

/**
 * 发起连麦玩法的结果，compatibleTip 为需要在公屏提示的版本兼容文案
 */
data class InviteGameResult(
    var compatibleTip: String? = null
)
