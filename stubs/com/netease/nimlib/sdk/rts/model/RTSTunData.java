// Stand-in for the NIM SDK's data sent through a real-time session; a null account means everyone in it.
package com.netease.nimlib.sdk.rts.model;

public class RTSTunData {
    private final String sessionId;
    private final String toAccount;
    private final byte[] data;
    private final int length;

    public RTSTunData(String sessionId, String toAccount, byte[] data, int length) {
        this.sessionId = sessionId;
        this.toAccount = toAccount;
        this.data = data;
        this.length = length;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToAccount() {
        return toAccount;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }
}
