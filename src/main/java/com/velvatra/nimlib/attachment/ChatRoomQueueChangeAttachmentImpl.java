/*
 * Wraps an SDK chat-room queue change notification, alongside the inherited notification fields.
 * It exposes the change type, a key with its content, and a content map. Each getter returns null
 * when no attachment is wrapped.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomQueueChangeAttachment;
import com.velvatra.imservice.chatroom.constant.ChatRoomQueueChangeType;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.Map;

public class ChatRoomQueueChangeAttachmentImpl extends ChatRoomNotificationAttachmentImpl<ChatRoomQueueChangeAttachment> implements IChatRoomQueueChangeAttachment {

    public ChatRoomQueueChangeAttachmentImpl(ChatRoomQueueChangeAttachment attachment) {
        super(attachment);
    }

    @Override
    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        AppMethodBeat.i(28808);
        // Converted through the same ConvertUtils.toQueueChangeType used for partial-clear
        // notifications, so both wrappers report change types from one mapping.
        ChatRoomQueueChangeType type = mAttachment == null ? null :
                ConvertUtils.toQueueChangeType(mAttachment.getChatRoomQueueChangeType());
        AppMethodBeat.o(28808);
        return type;
    }


    @Override
    public String getKey() {
        AppMethodBeat.i(28809);
        // Key and content are read through separate calls, each checking for a null attachment on
        // its own.
        String key = mAttachment == null ? null : mAttachment.getKey();
        AppMethodBeat.o(28809);
        return key;
    }

    @Override
    public String getContent() {
        AppMethodBeat.i(28809);
        String content = mAttachment == null ? null : mAttachment.getContent();
        AppMethodBeat.o(28809);
        return content;
    }

    @Override
    public Map<String, String> getContentMap() {
        AppMethodBeat.i(28810);
        Map<String, String> map = mAttachment == null ? null : mAttachment.getContentMap();
        AppMethodBeat.o(28810);
        return map;
    }
}
