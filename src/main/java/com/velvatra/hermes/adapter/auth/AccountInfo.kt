/*
 * Holds one account's ids, optional token and extra data, and reports logged in purely from the
 * mutable enabled flag, which starts true.
 */
package com.velvatra.hermes.adapter.auth

import com.velvatra.hermes.channel.auth.IAccountInfo

data class AccountInfo(
        val uid: String,
        val accid: String,
        val accessToken: String?,
        val ext: String?
) : IAccountInfo {
    ///账号信息是否有效
    var enabled: Boolean = true

    override fun isLoggedIn(): Boolean {
        return enabled
    }
}
