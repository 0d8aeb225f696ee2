/*
 * Wraps an SDK notification that a temporary chat-room mute was added, exposing its duration.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTempMuteAddAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomTempMuteAddAttachment;

public class ChatRoomTempMuteAddAttachmentImpl extends ChatRoomNotificationAttachmentImpl<ChatRoomTempMuteAddAttachment>
        implements IChatRoomTempMuteAddAttachment {

    public ChatRoomTempMuteAddAttachmentImpl(ChatRoomTempMuteAddAttachment attachment) {
        super(attachment);
    }

    @Override
    public long getMuteDuration() {
        AppMethodBeat.i(28813);
        // Returns 0 when no attachment is wrapped, so callers cannot tell that case from a zero
        // duration.
        long ret = mAttachment == null ? 0 : mAttachment.getMuteDuration();
        AppMethodBeat.o(28813);
        return ret;
    }
}
