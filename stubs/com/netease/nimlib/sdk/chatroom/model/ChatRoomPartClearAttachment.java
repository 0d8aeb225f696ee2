// Stand-in for the NIM SDK's notification that part of the room queue was removed.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Map;

public class ChatRoomPartClearAttachment extends ChatRoomNotificationAttachment {
    private final Map<String, String> contentMap;

    public ChatRoomPartClearAttachment(ChatRoomMember operator, Map<String, String> contentMap) {
        super(NotificationType.ChatRoomQueuePartClear, operator, null, null);
        this.contentMap = contentMap;
    }

    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        return ChatRoomQueueChangeType.PARTCLEAR;
    }

    /** The removed entries. */
    public Map<String, String> getContentMap() {
        return contentMap;
    }
}
