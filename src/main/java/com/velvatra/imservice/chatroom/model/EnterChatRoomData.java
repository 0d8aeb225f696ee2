/*
 * Parameters for entering a chat room: the room id is fixed by the constructor, while the nick,
 * avatar and two extension maps are optional and null until set.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/**
 * 进入聊天室的参数
 */
public class EnterChatRoomData {

    /**
     * Final and without a setter, so a different room needs a new instance.
     */
    private final String roomId;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private Map<String, Object> notifyExtension;

    /**
     * No check is made here; a null roomId is stored as given.
     */
    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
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

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Map<String, Object> getNotifyExtension() {
        return notifyExtension;
    }

    public void setNotifyExtension(Map<String, Object> notifyExtension) {
        this.notifyExtension = notifyExtension;
    }
}
