package com.ixrovio.live.liveroom.common.data.bean

/**
 * 神秘人配置：神秘人模式下展示的头像和昵称
 */
data class SecretConfig(
    var avatar: String? = null,
    var username: String? = null
)
