// Stand-in for the Tencent LiteAV SDK's TXVodPlayer: keeps play state and reports to its listener; with no decoder here, a missing file is reported as not found and any other source ends in an error.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.io.File;

/**
 * Never plays anything. A readable local file fails at once with a decode error (-2304), an
 * unreadable one with file not found (-2303), and any other URL with a disconnect after the retry
 * delay. Duration stays 0 and the playback time moves only through startTime or seek, where the
 * SDK reports the media's length and progress. Auto play, loop, mute, render mode and headers have
 * no effect.
 */
public class TXVodPlayer {
    static final int PLAY_ERR_FILE_NOT_FOUND = -2303;
    static final int PLAY_ERR_DECODE = -2304;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private ITXVodPlayListener vodListener;
    private boolean autoPlay = true;
    private float startTime;
    private boolean loop;
    private boolean mute;
    private boolean hardwareDecode;
    private int renderMode;
    private String url;
    private boolean playing;
    private boolean paused;
    private float currentTime;
    private float duration;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setConfig(TXVodPlayConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setVodListener(ITXVodPlayListener listener) {
        vodListener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    /** Returns -1 for an empty URL; otherwise 0, and the listener hears why the source cannot be played. */
    public int startVodPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        stopPlay(false);
        url = playUrl;
        playing = true;
        currentTime = startTime;
        final int error;
        final long wait;
        if (playUrl.startsWith("/") || playUrl.startsWith("file://")) {
            File file = new File(playUrl.startsWith("file://") ? playUrl.substring(7) : playUrl);
            error = file.canRead() ? PLAY_ERR_DECODE : PLAY_ERR_FILE_NOT_FOUND;
            wait = 0;
        } else {
            error = TXLivePlayer.PLAY_ERR_NET_DISCONNECT;
            wait = Math.max(1, config.connectRetryCount) * Math.max(1, config.connectRetryInterval) * 1000L;
        }
        final String failedUrl = playUrl;
        mainHandler.postDelayed(() -> {
            if (!playing || !failedUrl.equals(url)) {
                return;
            }
            playing = false;
            if (vodListener != null) {
                vodListener.onPlayEvent(this, error, TXLivePlayer.eventBundle("cannot play " + failedUrl));
            }
        }, wait);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mainHandler.removeCallbacksAndMessages(null);
        playing = false;
        paused = false;
        url = null;
        currentTime = 0;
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

    public void seek(int seconds) {
        if (url != null && seconds >= 0) {
            currentTime = duration > 0 ? Math.min(seconds, duration) : seconds;
        }
    }

    public float getDuration() {
        return duration;
    }

    public float getCurrentPlaybackTime() {
        return currentTime;
    }

    public void snapshot(TXLivePlayer.ITXSnapshotListener listener) {
        TXLivePlayer.snapshotView(playerView, listener, mainHandler);
    }
}
