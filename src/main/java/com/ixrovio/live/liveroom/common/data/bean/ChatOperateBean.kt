package com.ixrovio.live.liveroom.common.data.bean

import androidx.annotation.DrawableRes

/**
 * 聊天消息操作项：图标、文案和操作类型
 */
data class ChatOperateBean(
    @DrawableRes val iconRes: Int,
    val content: String?,
    val type: ChatOperateType
)
