/*
 * Holds the profile of a chat-room message's sender, nick, avatar and a free-form extension map,
 * with plain getters and setters and a no-argument constructor.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/**
 * 聊天室消息发送者的资料
 */
public class ChatRoomMessageExtension implements java.io.Serializable {

    private String senderNick;
    private String senderAvatar;
    /**
     * Java serialization writes this map's actual object, so it and every value in it must be
     * Serializable or writing throws NotSerializableException.
     */
    private Map<String, Object> senderExtension;

    public ChatRoomMessageExtension() {
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public Map<String, Object> getSenderExtension() {
        return senderExtension;
    }

    public void setSenderExtension(Map<String, Object> senderExtension) {
        this.senderExtension = senderExtension;
    }
}
