// Stand-in for the NIM SDK's notification that a member entered, with the member's mute state.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Collections;
import java.util.Map;

public class ChatRoomRoomMemberInAttachment extends ChatRoomNotificationAttachment {
    private final boolean muted;
    private final boolean tempMuted;
    private final long tempMutedTime;

    public ChatRoomRoomMemberInAttachment(ChatRoomMember member, Map<String, Object> extension) {
        super(NotificationType.ChatRoomMemberIn, member, Collections.singletonList(member), extension);
        muted = member.isMuted();
        tempMuted = member.isTempMuted();
        tempMutedTime = member.getTempMuteDuration();
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isTempMuted() {
        return tempMuted;
    }

    public long getTempMutedTime() {
        return tempMutedTime;
    }
}
