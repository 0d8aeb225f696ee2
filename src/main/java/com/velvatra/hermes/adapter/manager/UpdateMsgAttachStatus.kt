package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.entity.HAttachStatusInfo
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.MsgAttachReceiptRequest
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.logger.HLogUtil

internal suspend fun MessageManager.updateMsgAttachStatusTask(readStateInfos: Array<out HAttachStatusInfo>) {
    for (info in readStateInfos) {
        // Local attach and read state are written before the receipt request is sent, with one
        // request per entry; an empty array does nothing.
        HDBHelper.getMessageControl().updateAttachStatus(info.sessionId, info.msgId, info.attachStatus)
        // An attach status of 1 marks the message as read
        messageControl.updateReadStatus(info.sessionId, info.msgId, if (info.attachStatus == 1) 1 else 0)
        HttpRequest.syncReadMessage(
            MsgAttachReceiptRequest(info.msgId),
            AttachReceiptCallback(info, this)
        )
    }
}

/**
 * Result of the attachment receipt sent after the local attach state was written; the local row
 * is kept whatever the server answers.
 */
private class AttachReceiptCallback(
    private val info: HAttachStatusInfo,
    private val manager: MessageManager
) : Callback<MsgAttachReceiptRequest, Boolean> {

    override fun onSuccess(request: MsgAttachReceiptRequest, response: Boolean) {
        HLogUtil.info(manager.logTag, "updateMsgAttachReceipt sessionId=${info.sessionId} msgId=${info.msgId} result=$response")
    }

    override fun onFailure(request: MsgAttachReceiptRequest, t: Throwable?) {
        HLogUtil.error(manager.logTag, "updateMsgAttachReceipt sessionId=${info.sessionId} msgId=${info.msgId} err=${t?.message}")
    }
}
