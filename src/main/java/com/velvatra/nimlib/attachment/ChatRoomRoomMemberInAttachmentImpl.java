/*
 * Wraps an SDK notification about a member entering a chat room, adding three mute values:
 * permanent mute, temporary mute, and the temporary mute time.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomRoomMemberInAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomRoomMemberInAttachment;

public class ChatRoomRoomMemberInAttachmentImpl extends ChatRoomNotificationAttachmentImpl<ChatRoomRoomMemberInAttachment>
        implements IChatRoomRoomMemberInAttachment {

    public ChatRoomRoomMemberInAttachmentImpl(ChatRoomRoomMemberInAttachment attachment) {
        super(attachment);
    }

    @Override
    public boolean isMuted() {
        AppMethodBeat.i(28811);
        // Both mute flags read false when no attachment is wrapped, so a missing attachment looks
        // like an unmuted member.
        boolean ret = mAttachment != null && mAttachment.isMuted();
        AppMethodBeat.o(28811);
        return ret;
    }

    @Override
    public boolean isTempMuted() {
        AppMethodBeat.i(28811);
        boolean ret = mAttachment != null && mAttachment.isTempMuted();
        AppMethodBeat.o(28811);
        return ret;
    }

    @Override
    public long getTempMutedTime() {
        AppMethodBeat.i(28812);
        // Zero when no attachment is wrapped; otherwise the SDK value is passed through unchanged.
        long ret = mAttachment == null ? 0 : mAttachment.getTempMutedTime();
        AppMethodBeat.o(28812);
        return ret;
    }
}
