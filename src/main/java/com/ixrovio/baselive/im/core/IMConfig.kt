package com.ixrovio.baselive.im.core

import com.ixrovio.baselive.user.model.UserLabel

/**
 * 进房消息的配置：发送进房消息时由直播间填入当前用户在本房间的身份
 */
data class IMConfig(
        val anchorUid: String?,
        val sourceName: String?,
        val superAdmin: Boolean,
        val admin: Boolean,
        val userLabels: List<UserLabel>?,
        val richFormat: Boolean,
        val nobleHidden: Boolean,
        val source: Int,
        val enterCustomText: String
)
