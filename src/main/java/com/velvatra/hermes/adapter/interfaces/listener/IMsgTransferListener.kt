/*
 * Transfer result callback; errCode has no default, so every caller must pass it.
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface IMsgTransferListener {
    fun onMsgTransferCallback(
        isSuccess: Boolean,
        msgIds: Array<String>,
        errCode: String?
    )
}
