// Stand-in for the Tencent LiteAV SDK's TXLivePusher: keeps push and screen capture state and reports to its listener: screen capture reports its first frame (1007) and a push its begin (1002); nothing is encoded or sent.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TXLivePusher {
    static final int PUSH_EVT_PUSH_BEGIN = 1002;
    static final int PUSH_EVT_FIRST_FRAME_AVAILABLE = 1007;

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
        capturing = true;
        mainHandler.post(() -> {
            if (capturing && pushListener != null) {
                pushListener.onPushEvent(PUSH_EVT_FIRST_FRAME_AVAILABLE, TXLivePlayer.eventBundle("first screen frame"));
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
        mainHandler.post(() -> {
            if (url.equals(pushUrl) && pushListener != null) {
                pushListener.onPushEvent(PUSH_EVT_PUSH_BEGIN, TXLivePlayer.eventBundle("push begin"));
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
    }
}
