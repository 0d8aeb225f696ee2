/*
 * Callback for clearing session red dots; callers that omit errCode get "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface IClearSessionRedDotListener {
    fun onClearSessionRedDotCallback(
        isSuccess: Boolean,
        sessionIds: Array<String>,
        errCode: String? = "0"
    )
}
