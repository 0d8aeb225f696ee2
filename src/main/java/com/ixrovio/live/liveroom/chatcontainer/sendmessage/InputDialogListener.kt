/*
 * Callbacks reporting what the input dialog sends: a noble choice, plain text, or a quoted reply.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import com.ixrovio.live.liveroom.common.data.bean.Noble

/**
 * 输入键盘的信息回调接口
 */
interface InputDialogListener {
    fun onSendNoble(noble: Noble?, isSendPublicScreen: Boolean)
    fun onSendText(content: String?)
    fun onSendQuoted(quoted: String?, reply: String)
}
