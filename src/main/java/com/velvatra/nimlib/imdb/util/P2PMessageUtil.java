/*
 * Copies a local database message entity into a new P2PMessage, one field at a time.
 */
package com.velvatra.nimlib.imdb.util;

import com.elralix.imdb.db.entity.MessageEntity;
import com.velvatra.imservice.model.P2PMessage;

/**
 * 本地库消息与单聊消息之间的转换
 */
public final class P2PMessageUtil {

    private P2PMessageUtil() {
    }

    public static P2PMessage toP2PMessage(MessageEntity entity) {
        // A null entity gives null, not an empty message.
        if (entity == null) {
            return null;
        }
        // Some field names differ between the two types: msgContent, msgSendState, msgReadState
        // and msgTimestamp land in content, sendState, readState and timestamp.
        P2PMessage message = new P2PMessage();
        message.msgId = entity.msgId;
        message.yxMessageId = entity.yxMessageId;
        message.sessionId = entity.sessionId;
        message.senderUid = entity.senderUid;
        message.senderAccId = entity.senderAccId;
        message.msgType = entity.msgType;
        message.content = entity.msgContent;
        message.ext = entity.ext;
        message.sendState = entity.msgSendState;
        message.readState = entity.msgReadState;
        message.attachStatus = entity.attachStatus;
        message.timestamp = entity.msgTimestamp;
        return message;
    }
}
