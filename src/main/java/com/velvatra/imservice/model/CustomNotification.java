/*
 * Mutable record of one custom notification: the session it belongs to, its type, the sender
 * account, a string content and a long time, all unset until their setters run.
 */
package com.velvatra.imservice.model;

import com.velvatra.imservice.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * 自定义通知，不存入消息记录
 */
public class CustomNotification implements Serializable {

    private String sessionId;
    /**
     * Null until set; no default session type is chosen.
     */
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private String content;
    /**
     * A primitive long, so an unset time reads 0 rather than null.
     */
    private long time;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
