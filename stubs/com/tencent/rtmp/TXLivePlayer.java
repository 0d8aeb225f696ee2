// Stand-in for the Tencent LiteAV SDK's TXLivePlayer: checks the stream URL, keeps play state and reports to its listener; with no stream engine here, a started stream ends in a disconnect error after the configured retries.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Checks the URL against the play type but opens no stream, so it posts a disconnect event (-2301)
 * after the retry delay unless stopped first; the SDK instead connects and reports real play
 * events.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    static final int PLAY_ERR_NET_DISCONNECT = -2301;
    static final String EVT_MSG = "EVT_MSG";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private ITXLivePlayListener playListener;
    private ITXAudioRawDataListener audioRawDataListener;
    private ITXLivePlayVideoRenderListener videoRenderListener;
    private int renderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
    private boolean hardwareDecode;
    private boolean mute;
    private String url;
    private boolean playing;
    private boolean paused;

    private final Runnable connectFailed = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            playing = false;
            if (playListener != null) {
                playListener.onPlayEvent(PLAY_ERR_NET_DISCONNECT, eventBundle("no stream engine to connect " + url));
            }
        }
    };

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface ITXAudioRawDataListener {
        void onPcmDataAvailable(byte[] data, long timestamp);

        void onAudioInfoChanged(int sampleRate, int channels, int bits);
    }

    public interface ITXLivePlayVideoRenderListener {
        void onRenderVideoFrame(TXLiteAVTexture texture);
    }

    public static class TXLiteAVTexture {
        public int textureId;
        public int width;
        public int height;
        public Object eglContext;
    }

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    public void setAudioRawDataListener(ITXAudioRawDataListener listener) {
        audioRawDataListener = listener;
    }

    public int setVideoRenderListener(ITXLivePlayVideoRenderListener listener, Object glContext) {
        videoRenderListener = listener;
        return 0;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Returns 0 when playing starts, -1 for an empty URL and -2 for one that does not fit the play type. */
    public int startLivePlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        String lower = playUrl.toLowerCase();
        boolean fits = playType == PLAY_TYPE_LIVE_RTMP ? lower.startsWith("rtmp://")
                : playType == PLAY_TYPE_LIVE_FLV && (lower.startsWith("http://") || lower.startsWith("https://"));
        if (!fits) {
            return -2;
        }
        stopPlay(false);
        url = playUrl;
        playing = true;
        paused = false;
        // With the defaults, 3 retries 3 seconds apart, the error comes after 3 × 3 × 1000 = 9000
        // ms; a count or interval below 1 counts as 1.
        long wait = Math.max(1, config.connectRetryCount) * Math.max(1, config.connectRetryInterval) * 1000L;
        mainHandler.postDelayed(connectFailed, wait);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mainHandler.removeCallbacks(connectFailed);
        playing = false;
        paused = false;
        url = null;
        if (clearLastFrame && playerView != null) {
            playerView.invalidate();
        }
        return 0;
    }

    public void pause() {
        if (playing) {
            paused = true;
        }
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    /**
     * Draws the view itself, not a decoded video frame as the SDK does, so the bitmap shows no
     * stream.
     */
    public void snapshot(ITXSnapshotListener listener) {
        snapshotView(playerView, listener, mainHandler);
    }

    static Bundle eventBundle(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(EVT_MSG, message);
        bundle.putLong("EVT_TIME", System.currentTimeMillis());
        return bundle;
    }

    /** Draws the view as it shows now; a view that is missing or not laid out gives null. */
    static void snapshotView(View view, ITXSnapshotListener listener, Handler handler) {
        if (listener == null) {
            return;
        }
        Bitmap bitmap = null;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        final Bitmap result = bitmap;
        handler.post(() -> listener.onSnapshot(result));
    }
}
