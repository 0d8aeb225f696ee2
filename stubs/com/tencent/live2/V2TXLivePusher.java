// Stand-in for the Tencent LiteAV SDK's V2TXLivePusher: keeps push, capture and encoder state, counts the custom frames it is given and, while screen capture runs, a frame of the screen at the encoder's frame rate, and reports to its observer; nothing is encoded or sent, and there is no camera.
package com.tencent.live2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.HashMap;
import java.util.Map;

public class V2TXLivePusher {
    static final int ERR_INVALID_PARAMETER = -2;
    static final int ERR_REFUSED = -3;
    static final int ERR_CAMERA_START_FAILED = -1301;
    static final long STATISTICS_INTERVAL_MS = 2000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties = new HashMap<>();
    private V2TXLivePusherObserver observer;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam videoEncoderParam;
    private V2TXLiveDef.V2TXLiveAudioQuality audioQuality;
    private boolean customVideoCapture;
    private boolean customAudioCapture;
    private boolean encoderMirror;
    private Bitmap virtualCameraImage;
    private String pushUrl;
    private boolean firstFrameReported;
    private int videoFramesInWindow;
    private int lastWidth;
    private int lastHeight;
    private int seiMessages;

    private final Runnable statistics = new Runnable() {
        @Override
        public void run() {
            if (pushUrl == null) {
                return;
            }
            V2TXLiveDef.V2TXLivePusherStatistics stats = new V2TXLiveDef.V2TXLivePusherStatistics();
            // Only fps and size are filled here, so both bitrates stay 0, unlike the real pusher's
            // statistics.
            stats.fps = (int) (videoFramesInWindow * 1000 / STATISTICS_INTERVAL_MS);
            stats.width = lastWidth;
            stats.height = lastHeight;
            videoFramesInWindow = 0;
            if (observer != null) {
                observer.onStatisticsUpdate(stats);
            }
            mainHandler.postDelayed(this, STATISTICS_INTERVAL_MS);
        }
    };

    private final Runnable screenFrames = new Runnable() {
        @Override
        public void run() {
            // No screen is read and there is no permission prompt, unlike the real pusher; each
            // tick only counts one frame at the display size.
            captured(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
            mainHandler.postDelayed(this, 1000 / Math.max(1, videoEncoderParam != null ? videoEncoderParam.videoFps : 15));
        }
    };

    public V2TXLivePusher(Context context) {
    }

    public void setObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
    }

    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        if (param == null || param.videoResolution == null) {
            return ERR_INVALID_PARAMETER;
        }
        videoEncoderParam = param;
        return 0;
    }

    public int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        audioQuality = quality;
        return 0;
    }

    public int enableCustomVideoCapture(boolean enable) {
        customVideoCapture = enable;
        return 0;
    }

    public int enableCustomAudioCapture(boolean enable) {
        customAudioCapture = enable;
        return 0;
    }

    public int setEncoderMirror(boolean mirror) {
        encoderMirror = mirror;
        return 0;
    }

    public int setProperty(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return ERR_INVALID_PARAMETER;
        }
        properties.put(key, value);
        return 0;
    }

    /**
     * This always fails and reports ERR_CAMERA_START_FAILED to onError, while the real pusher
     * opens the camera.
     */
    public int startCamera(boolean frontCamera) {
        reportError(ERR_CAMERA_START_FAILED, "no camera device");
        return ERR_CAMERA_START_FAILED;
    }

    public int startScreenCapture() {
        mainHandler.removeCallbacks(screenFrames);
        mainHandler.post(screenFrames);
        return 0;
    }

    public int stopScreenCapture() {
        mainHandler.removeCallbacks(screenFrames);
        return 0;
    }

    /**
     * The image is only kept and never counted as video, while the real pusher streams it.
     */
    public int startVirtualCamera(Bitmap image) {
        if (image == null) {
            return ERR_INVALID_PARAMETER;
        }
        virtualCameraImage = image;
        return 0;
    }

    public int stopVirtualCamera() {
        virtualCameraImage = null;
        return 0;
    }

    public int sendCustomVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame frame) {
        if (!customVideoCapture || frame == null) {
            return ERR_REFUSED;
        }
        captured(frame.width, frame.height);
        return 0;
    }

    private void captured(int width, int height) {
        videoFramesInWindow++;
        lastWidth = width;
        lastHeight = height;
        if (pushUrl != null && !firstFrameReported) {
            firstFrameReported = true;
            mainHandler.post(() -> {
                if (observer != null) {
                    observer.onCaptureFirstVideoFrame();
                }
            });
        }
    }

    /**
     * Accepted audio frames are dropped here; nothing is encoded.
     */
    public int sendCustomAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame frame) {
        if (!customAudioCapture || frame == null || frame.data == null) {
            return ERR_REFUSED;
        }
        return 0;
    }

    public int sendSeiMessage(int payloadType, byte[] data) {
        if (pushUrl == null || data == null) {
            return ERR_REFUSED;
        }
        seiMessages++;
        return 0;
    }

    /** Returns 0 for an rtmp://, trtc:// or room:// URL and ERR_INVALID_PARAMETER otherwise. */
    public int startPush(String url) {
        if (TextUtils.isEmpty(url)) {
            return ERR_INVALID_PARAMETER;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("rtmp://") && !lower.startsWith("trtc://") && !lower.startsWith("room://")) {
            return ERR_INVALID_PARAMETER;
        }
        stopPush();
        pushUrl = url;
        firstFrameReported = false;
        // Connecting is the last status ever reported here; the real pusher goes on to report
        // success once connected.
        mainHandler.post(() -> {
            if (observer != null && url.equals(pushUrl)) {
                observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting, "connecting", new Bundle());
            }
        });
        mainHandler.postDelayed(statistics, STATISTICS_INTERVAL_MS);
        return 0;
    }

    public int stopPush() {
        if (pushUrl == null) {
            return 0;
        }
        pushUrl = null;
        mainHandler.removeCallbacks(statistics);
        mainHandler.post(() -> {
            if (observer != null) {
                observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected, "stopped", new Bundle());
            }
        });
        return 0;
    }

    public int isPushing() {
        return pushUrl != null ? 1 : 0;
    }

    private void reportError(int code, String msg) {
        mainHandler.post(() -> {
            if (observer != null) {
                observer.onError(code, msg, new Bundle());
            }
        });
    }
}
