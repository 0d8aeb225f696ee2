/*
 * Names one member of one room, by room id and account, for an operation on that member; both are
 * fixed at construction, and only the notify extension map can change afterwards.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/**
 * 对聊天室成员操作的参数
 */
public class MemberOption {

    private final String roomId;
    private final String account;
    private Map<String, Object> notifyExtension;

    public MemberOption(String roomId, String account) {
        this.roomId = roomId;
        this.account = account;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAccount() {
        return account;
    }

    public Map<String, Object> getNotifyExtension() {
        return notifyExtension;
    }

    public void setNotifyExtension(Map<String, Object> notifyExtension) {
        this.notifyExtension = notifyExtension;
    }
}
