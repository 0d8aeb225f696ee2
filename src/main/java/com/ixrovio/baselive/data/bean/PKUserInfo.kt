package com.ixrovio.baselive.data.bean

/**
 * PK 任务中获得奖励的用户
 */
data class PKUserInfo(
        var uid: String? = null,
        var nickname: String? = null,
        var avatar: String? = null,
        var secret: Boolean? = null,
        var identity: Int? = null
)
