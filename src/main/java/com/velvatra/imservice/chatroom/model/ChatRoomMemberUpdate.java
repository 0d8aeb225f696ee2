/*
 * A plain holder for the member's own nick, avatar and extension in a chat room, all null until
 * set.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/**
 * 本人在聊天室中的资料修改，为空的字段不修改
 */
public class ChatRoomMemberUpdate {

    private String nick;
    private String avatar;
    private Map<String, Object> extension;

    public ChatRoomMemberUpdate() {
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later edits to it show through getExtension.
     */
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
