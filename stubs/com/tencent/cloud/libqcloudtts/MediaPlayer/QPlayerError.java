// Stand-in for the Tencent Cloud TTS SDK's QPlayerError: why the TTS player could not play.
package com.tencent.cloud.libqcloudtts.MediaPlayer;

public class QPlayerError {
    private final int code;
    private final String message;

    public QPlayerError(int code, String message) {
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
