// Stand-in for the NIM SDK's event that this device was put out of a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomKickOutEvent {
    public static final int REASON_KICKED = 1;
    public static final int REASON_BLACKLISTED = 2;

    private final String roomId;
    private final int reason;
    private final Map<String, Object> extension;

    public ChatRoomKickOutEvent(String roomId, int reason, Map<String, Object> extension) {
        this.roomId = roomId;
        this.reason = reason;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getReason() {
        return reason;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
