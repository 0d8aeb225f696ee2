/*
 * Reports user info ids from a delete; errCode defaults to "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface IUserInfoDeleteListener {
    fun onUserInfoDeleteCallback(
        isSuccess: Boolean,
        ids: Array<String>,
        errCode: String? = "0"
    )
}
