/*
 * Immutable kick-out event: every field is final and set once in the constructor, with the reason
 * drawn from the nested enum.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/**
 * 被踢出聊天室的事件
 */
public class ChatRoomKickOutEvent {

    public enum ChatRoomKickOutReason {
        UNKNOWN,
        CHAT_ROOM_INVALID,
        KICK_OUT_BY_MANAGER,
        BE_BLACKLISTED
    }

    private final String roomId;
    private final ChatRoomKickOutReason reason;
    private final String detail;
    /**
     * The map passed in is stored and returned as the same reference, not copied, so the field is
     * final but the map contents can still change.
     */
    private final Map<String, Object> extension;

    public ChatRoomKickOutEvent(String roomId, ChatRoomKickOutReason reason, String detail, Map<String, Object> extension) {
        this.roomId = roomId;
        this.reason = reason;
        this.detail = detail;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomKickOutReason getReason() {
        return reason;
    }

    public String getDetail() {
        return detail;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
