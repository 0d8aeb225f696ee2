/*
 * Reports session ids from a delete; errCode defaults to "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface ISessionDeleteListener {
    fun onSessionDeleteCallback(
        isSuccess: Boolean,
        sessionIds: Array<String>,
        errCode: String? = "0"
    )
}
