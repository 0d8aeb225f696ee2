package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.entity.HAttachStatusInfo
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.repository.model.MsgAttachReceiptRequest
import com.velvatra.hermes.db.HDBHelper

internal suspend fun MessageManager.updateMsgAttachStatus(readStateInfos: Array<HAttachStatusInfo>) {
    for (info in readStateInfos) {
        // Local attach and read state are written before the receipt request is sent, with one
        // request per entry; an empty array does nothing.
        HDBHelper.getMessageControl().updateAttachStatus(info.sessionId, info.msgId, info.attachStatus)
        // An attach status of 1 marks the message as read
        messageControl.updateReadState(info.sessionId, info.msgId, if (info.attachStatus == 1) 1 else 0)
        HttpRequest.updateMsgAttachReceipt(
            MsgAttachReceiptRequest(info.msgId),
            AttachReceiptCallback(info, this)
        )
    }
}
