/*
 * Callback for a message load; the list may be null and an omitted errCode becomes "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

import com.velvatra.imservice.IMessage

interface ILoadMsgListener {
    fun onLoadMsgCallback(
        isSuccess: Boolean,
        messageList: MutableList<out IMessage>?,
        errCode: String? = "0"
    )
}
