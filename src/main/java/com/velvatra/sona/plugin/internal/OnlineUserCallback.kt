/*
 * Reports an online-user lookup as either OnlineUserData or a failure code with a nullable reason.
 */
package com.velvatra.sona.plugin.internal

import com.velvatra.sona.plugin.entity.OnlineUserData

interface OnlineUserCallback {

    fun onSuccess(onlineUserData: OnlineUserData)
    fun onFailure(code: Int, reason: String?)
}
