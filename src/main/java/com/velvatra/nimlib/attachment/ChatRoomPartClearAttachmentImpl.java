/*
 * Wraps an SDK partial-clear chat-room notification, adding the queue change type and content map
 * to the inherited notification fields.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomPartClearAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomPartClearAttachment;
import com.velvatra.imservice.chatroom.constant.ChatRoomQueueChangeType;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.Map;

public class ChatRoomPartClearAttachmentImpl extends ChatRoomNotificationAttachmentImpl<ChatRoomPartClearAttachment>
        implements IChatRoomPartClearAttachment {

    public ChatRoomPartClearAttachmentImpl(ChatRoomPartClearAttachment attachment) {
        super(attachment);
    }

    @Override
    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        AppMethodBeat.i(28806);
        // ConvertUtils maps the SDK enum to this app's ChatRoomQueueChangeType. A null attachment
        // yields null without calling the converter.
        ChatRoomQueueChangeType type = mAttachment == null ? null :
                ConvertUtils.toQueueChangeType(mAttachment.getChatRoomQueueChangeType());
        AppMethodBeat.o(28806);
        return type;
    }

    @Override
    public Map<String, String> getContentMap() {
        AppMethodBeat.i(28807);
        // The content map comes directly from the SDK attachment, or is null when none is wrapped.
        Map<String, String> map = mAttachment == null ? null : mAttachment.getContentMap();
        AppMethodBeat.o(28807);
        return map;
    }
}
