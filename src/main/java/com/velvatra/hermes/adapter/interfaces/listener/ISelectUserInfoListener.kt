/*
 * Delivers looked-up user info as a nullable list; an omitted errCode becomes "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

import com.velvatra.imservice.IMUserInfo

interface ISelectUserInfoListener {
    fun onSelectUserInfoCallback(
        isSuccess: Boolean,
        contactList: List<IMUserInfo>?,
        errCode: String? = "0"
    )
}
