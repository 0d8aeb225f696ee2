/*
 * Final, serializable description of a system or personal session: its id, display name, avatar, a
 * version number and whether messages may be sent in it. Both shorter constructors delegate to the
 * five-argument one with version 0 and isSendMsg true, and the one-argument form also sets name
 * and avatar to empty strings. All fields have setters, so an instance can change after it is
 * built.
 */
package com.velvatra.imservice.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 会话信息(系统或个人)
 */
public final class SessionInfo implements Serializable {

    private String sessionId;

    private String name;

    private String avatar;

    private long version;

    /**
     * Both shorter constructors set this to true.
     */
    private boolean isSendMsg;

    public SessionInfo(@NonNull String sessionId) {
        // For example, new SessionInfo("abc") gives name "", avatar "", version 0 and isSendMsg
        // true.
        this(sessionId, "", "", 0, true);
    }

    public SessionInfo(@NonNull String sessionId, @Nullable String name, @Nullable String avatar) {
        // Null name or avatar is stored as null, unlike the one-argument form, which stores empty
        // strings.
        this(sessionId, name, avatar, 0, true);
    }

    public SessionInfo(@NonNull String sessionId, @Nullable String name, @Nullable String avatar, long version, boolean isSendMsg) {
        this.sessionId = sessionId;
        this.name = name;
        this.avatar = avatar;
        this.version = version;
        this.isSendMsg = isSendMsg;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    public long getVersion() {
        return version;
    }

    public boolean isSendMsg() {
        return isSendMsg;
    }

    public void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setSendMsg(boolean sendMsg) {
        isSendMsg = sendMsg;
    }

    public void setSessionId(@NonNull String sessionId) {
        this.sessionId = sessionId;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
