/*
 * Mutable chat room member bean with plain getters and setters. A member built with the
 * no-argument constructor has memberType 0, a guest per the field comment, with online, muted,
 * tempMuted and inBlackList false and enterTime and tempMuteDuration 0, until the setters run.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/**
 * 聊天室成员
 */
public class ChatRoomMember {

    private String roomId;
    private String account;
    /**
     * 0 游客，1 普通成员，2 管理员，3 创建者
     */
    private int memberType;
    private String nick;
    private String avatar;
    /**
     * Stored and returned as the same map reference, so edits through getExtension change this
     * member.
     */
    private Map<String, Object> extension;
    private boolean online;
    private long enterTime;
    /**
     * muted and tempMuted are independent flags; setting one leaves the other as it was.
     */
    private boolean muted;
    private boolean tempMuted;
    /**
     * A long held as given; the class applies no unit or range check.
     */
    private long tempMuteDuration;
    private boolean inBlackList;

    public ChatRoomMember() {
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getMemberType() {
        return memberType;
    }

    /**
     * Any int is accepted, including values outside the 0 to 3 listed in the field comment.
     */
    public void setMemberType(int memberType) {
        this.memberType = memberType;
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

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isTempMuted() {
        return tempMuted;
    }

    public void setTempMuted(boolean tempMuted) {
        this.tempMuted = tempMuted;
    }

    public long getTempMuteDuration() {
        return tempMuteDuration;
    }

    public void setTempMuteDuration(long tempMuteDuration) {
        this.tempMuteDuration = tempMuteDuration;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }
}
