/*
 * Reports the ids affected by a delete; errCode defaults to "0" when omitted.
 */
package com.velvatra.hermes.adapter.interfaces.listener

/**
 * 删除一条或者多条消息回调
 */
interface IMsgDeleteListener {
    fun onMsgDeleteCallback(
        isSuccess: Boolean,
        msgIds: Array<String>,
        errCode: String? = "0"
    )
}
