// Stand-in for the NIM SDK's notification that a member's temporary mute was lifted.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Collections;
import java.util.Map;

public class ChatRoomTempMuteRemoveAttachment extends ChatRoomNotificationAttachment {
    private final long muteDuration;

    public ChatRoomTempMuteRemoveAttachment(ChatRoomMember operator, ChatRoomMember target, long muteDuration, Map<String, Object> extension) {
        super(NotificationType.ChatRoomMemberTempMuteRemove, operator, Collections.singletonList(target), extension);
        this.muteDuration = muteDuration;
    }

    /** Seconds. */
    public long getMuteDuration() {
        return muteDuration;
    }
}
