package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 用户信息
 */
data class ContactUserData(
    var uid: String?,
    var userId: String?,
    var roomId: String?,
    var isAnchor: Boolean?,
    var isCross: Boolean?,
    var mute: Boolean? = null,
) : Serializable
