package com.ixrovio.live.liveroom.common.data.bean

/**
 * 实名认证信息：status 为认证状态码（"1" 为认证成功）
 */
data class IdentityAuthInfo(
    var status: String? = null
)
