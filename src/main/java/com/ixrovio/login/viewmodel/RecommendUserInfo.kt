package com.ixrovio.login.viewmodel

import java.io.Serializable

/**
 * 服务器推荐的昵称与头像
 */
data class RecommendUserInfo(
        var nickname: String, var avatarUri: String, var avatarUrl: String
) : Serializable
