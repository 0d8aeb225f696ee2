/*
 * Gathers the new name, announcement, broadcast url and extension map for a chat room; each starts
 * null and changes only through its setter.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/**
 * 聊天室信息修改，为空的字段不修改
 */
public class ChatRoomUpdateInfo {

    private String name;
    private String announcement;
    private String broadcastUrl;
    private Map<String, Object> extension;

    public ChatRoomUpdateInfo() {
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

    /**
     * Stores the given map itself, so edits the caller makes afterwards are seen by whoever later
     * reads getExtension.
     */
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
