/*
 * Callback that receives changed user info as a vararg of HMUserInfo.
 */
package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.hermes.adapter.entity.HMUserInfo

/**
 * @Description: 用来监听用户信息的变化
 *
 */
interface HIUserInfoChangeListener {
    fun onUserInfoChanged(vararg contacts: HMUserInfo)
}
