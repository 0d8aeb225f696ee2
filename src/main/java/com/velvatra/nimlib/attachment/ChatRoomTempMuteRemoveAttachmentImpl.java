/*
 * Wraps an SDK notification that a temporary chat-room mute was removed, exposing the mute
 * duration it carries.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTempMuteRemoveAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomTempMuteRemoveAttachment;

public class ChatRoomTempMuteRemoveAttachmentImpl extends ChatRoomNotificationAttachmentImpl<ChatRoomTempMuteRemoveAttachment>
        implements IChatRoomTempMuteRemoveAttachment {

    public ChatRoomTempMuteRemoveAttachmentImpl(ChatRoomTempMuteRemoveAttachment attachment) {
        super(attachment);
    }

    @Override
    public long getMuteDuration() {
        AppMethodBeat.i(28814);
        // Falls back to 0 when no attachment is wrapped; otherwise the SDK value is returned
        // unchanged.
        long ret = mAttachment == null ? 0 : mAttachment.getMuteDuration();
        AppMethodBeat.o(28814);
        return ret;
    }
}
