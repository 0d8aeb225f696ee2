/*
 * Mutable chat room info bean; the no-argument constructor leaves every string and the extension
 * map null and the online count 0 until the setters run.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/**
 * 聊天室信息
 */
public class ChatRoomInfo {

    private String roomId;
    private String creator;
    private String name;
    private String announcement;
    private String broadcastUrl;
    /**
     * Stored and returned as the same map reference, so changes through getExtension show in this
     * object.
     */
    private Map<String, Object> extension;
    /**
     * An int, read and set as is with no range check.
     */
    private int onlineUserCount;

    public ChatRoomInfo() {
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Setters assign directly with no checks, so null and empty values are stored as given.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getBroadcastUrl() {
        return broadcastUrl;
    }

    public void setBroadcastUrl(String broadcastUrl) {
        this.broadcastUrl = broadcastUrl;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }
}
