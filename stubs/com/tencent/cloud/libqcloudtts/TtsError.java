// Stand-in for the Tencent Cloud TTS SDK's TtsError: why a synthesis failed.
package com.tencent.cloud.libqcloudtts;

public class TtsError {
    private final int code;
    private final String message;

    public TtsError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getmCode() {
        return code;
    }

    public String getmMessage() {
        return message;
    }
}
