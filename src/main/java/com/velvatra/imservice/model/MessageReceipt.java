/*
 * Immutable, serializable receipt holding a session id and a long time, both set once in the
 * constructor and exposed only through getters.
 */
package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * 点对点消息的已读回执：对方已读到 time 为止的消息
 */
public class MessageReceipt implements Serializable {

    private final String sessionId;
    private final long time;

    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }
}
