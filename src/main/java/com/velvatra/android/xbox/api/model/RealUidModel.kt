package com.velvatra.android.xbox.api.model

/**
 * 游戏里的用户 uid 对应的真实用户 uid
 */
data class RealUidModel(
    var realUid: String? = null
)
