/*
 * Carries the current user's noble status and basic profile for the online list's noble overlay,
 * and either part is null when absent.
 */
package com.ixrovio.live.liveroom.common.data.bean

/**
 * 在线列表贵族浮层：当前用户的贵族信息（expireDate 为毫秒）与用户信息
 */
data class CurrentUserInfo(
    var noble: NobleInfo? = null,
    var user: UserInfo? = null
) {
    /**
     * Holds the noble details; expireDate defaults to 0 when it is not given.
     */
    data class NobleInfo(
        var nobleType: Int = 0,
        var level: Int = 0,
        var levelIcon: String? = null,
        var expireDate: Long = 0,
        var discountIcon: String? = null,
        var isHighestLevel: Boolean? = null,
        var openScheme: String? = null,
        var renewScheme: String? = null,
        var upgradeScheme: String? = null
    )

    data class UserInfo(
        var avatar: String? = null,
        var username: String? = null
    )
}
