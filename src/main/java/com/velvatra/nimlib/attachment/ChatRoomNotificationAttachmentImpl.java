/*
 * Generic wrapper that exposes the common chat-room notification fields of an SDK attachment
 * through IChatRoomNotificationAttachment. The chat-room subclasses bind T to a specific
 * attachment type and add their own fields. Every getter here returns null instead of throwing
 * when no attachment is wrapped.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomNotificationAttachment;

import java.util.ArrayList;
import java.util.Map;

/**
 * mAttachment, read by every getter, is inherited from NotificationAttachmentImpl rather than
 * declared here.
 */
public class ChatRoomNotificationAttachmentImpl<T extends ChatRoomNotificationAttachment>
        extends NotificationAttachmentImpl<T>
        implements IChatRoomNotificationAttachment {

    public ChatRoomNotificationAttachmentImpl(T attachment) {
        super(attachment);
    }

    @Override
    public ArrayList<String> getTargets() {
        AppMethodBeat.i(28803);
        // Targets and their nicknames come from two separate SDK getters, and each falls back to
        // null on its own.
        ArrayList<String> list = mAttachment == null ? null : mAttachment.getTargets();
        AppMethodBeat.o(28803);
        return list;
    }

    @Override
    public ArrayList<String> getTargetNicks() {
        AppMethodBeat.i(28803);
        ArrayList<String> list = mAttachment == null ? null : mAttachment.getTargetNicks();
        AppMethodBeat.o(28803);
        return list;
    }

    @Override
    public String getOperator() {
        AppMethodBeat.i(28804);
        // The operator id and nickname are likewise read separately, each with a null fallback.
        String id = mAttachment == null ? null : mAttachment.getOperator();
        AppMethodBeat.o(28804);
        return id;
    }

    @Override
    public String getOperatorNick() {
        AppMethodBeat.i(28804);
        String nick = mAttachment == null ? null : mAttachment.getOperatorNick();
        AppMethodBeat.o(28804);
        return nick;
    }

    @Override
    public Map<String, Object> getExtension() {
        AppMethodBeat.i(28805);
        Map<String, Object> map = mAttachment == null ? null : mAttachment.getExtension();
        AppMethodBeat.o(28805);
        return map;
    }
}
