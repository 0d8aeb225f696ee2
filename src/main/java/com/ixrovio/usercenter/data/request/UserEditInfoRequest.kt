package com.ixrovio.usercenter.data.request

import java.io.Serializable

/**
 * Describe : 用户编辑信息请求体
 */
data class UserEditInfoRequest(
    val key: String?,
    val value: String?,
    val extra: Map<*, *>?
) : Serializable
