// Stand-in for the Tencent LiteAV SDK's TXLivePusher: keeps push and screen capture state and reports to its listener; there is no screen capture device here, so starting capture reports that it failed.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TXLivePusher {
    static final int PUSH_ERR_SCREEN_CAPTURE_START_FAILED = -1308;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener pushListener;
    private int videoQuality;
    private boolean adjustBitrate;
    private boolean adjustResolution;
    private boolean mute;
    private boolean capturing;
    private String pushUrl;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
        this.adjustBitrate = adjustBitrate;
        this.adjustResolution = adjustResolution;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void startScreenCapture() {
        capturing = false;
        mainHandler.post(() -> {
            if (pushListener != null) {
                pushListener.onPushEvent(PUSH_ERR_SCREEN_CAPTURE_START_FAILED,
                        TXLivePlayer.eventBundle("no screen capture device"));
            }
        });
    }

    public void stopScreenCapture() {
        capturing = false;
    }

    /** Returns 0 for an rtmp:// URL, -1 for an empty one and -2 for any other. */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (!url.toLowerCase().startsWith("rtmp://")) {
            return -2;
        }
        pushUrl = url;
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
    }
}
