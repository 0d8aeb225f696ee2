// Stand-in for the NIM SDK's joined real-time session.
package com.netease.nimlib.sdk.rts.model;

public class RTSData {
    private final String sessionId;
    private final String extra;

    public RTSData(String sessionId, String extra) {
        this.sessionId = sessionId;
        this.extra = extra;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExtra() {
        return extra;
    }
}
