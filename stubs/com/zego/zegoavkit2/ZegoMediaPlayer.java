// Stand-in for the Zego AVKit SDK's ZegoMediaPlayer: keeps player state and calls its callback; it has no decoder, so a file or resource it is asked to play is reported as an error.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.io.File;
import java.nio.ByteBuffer;

public class ZegoMediaPlayer {
    public static final int PLAYER_ERROR_FILE = -1;
    public static final int PLAYER_ERROR_DECODE = -3;
    public static final int PLAYER_ERROR_NOT_INIT = -4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerWithIndexCallback callback;
    private IZegoMediaPlayerAudioPlayCallback audioPlayCallback;
    private boolean initialized;
    private int playerType;
    private int index;
    private int volume = 100;
    private int loopCount;
    private long processInterval;
    private String source;
    private boolean playing;
    private boolean paused;

    /** Receives the PCM that the player is about to play, and may change it in place. */
    public interface IZegoMediaPlayerAudioPlayCallback {
        void onPlayAudioData(ByteBuffer buffer, int dataLength, int sampleRate, int channels, int bitDepth);
    }

    public void init(int playerType, int playerIndex) {
        this.playerType = playerType;
        this.index = playerIndex;
        initialized = true;
    }

    public void uninit() {
        stop();
        initialized = false;
        callback = null;
        audioPlayCallback = null;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void setAudioPlayCallback(IZegoMediaPlayerAudioPlayCallback callback) {
        audioPlayCallback = callback;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(200, volume));
    }

    public void setLoopCount(int count) {
        loopCount = count;
    }

    public void setProcessInterval(long interval) {
        processInterval = interval;
    }

    /**
     * Never plays, unlike the Zego SDK's player, which plays the media. Every call posts
     * onPlayError to the main thread: PLAYER_ERROR_NOT_INIT before init, PLAYER_ERROR_FILE for an
     * empty path or an unreadable local file, and PLAYER_ERROR_DECODE otherwise.
     */
    public void start(String path, long startPosition) {
        final int error;
        if (!initialized) {
            error = PLAYER_ERROR_NOT_INIT;
        } else if (TextUtils.isEmpty(path) || ((path.startsWith("/") || path.startsWith("file://"))
                && !new File(path.startsWith("file://") ? path.substring(7) : path).canRead())) {
            error = PLAYER_ERROR_FILE;
        } else {
            error = PLAYER_ERROR_DECODE;
        }
        fail(path, error);
    }

    public void startCopyrightedMusic(String resourceId, long startPosition) {
        fail(resourceId, initialized ? PLAYER_ERROR_FILE : PLAYER_ERROR_NOT_INIT);
    }

    public void pause() {
        if (playing && !paused) {
            paused = true;
            post(() -> callback.onPlayPause(index));
        }
    }

    public void resume() {
        if (playing && paused) {
            paused = false;
            post(() -> callback.onPlayResume(index));
        }
    }

    public void stop() {
        boolean wasPlaying = playing;
        playing = false;
        paused = false;
        source = null;
        if (wasPlaying) {
            post(() -> callback.onPlayStop(index));
        }
    }

    /**
     * Always 0 here, where the SDK gives the loaded media's length.
     */
    public long getDuration() {
        return 0;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /**
     * Ignores the view; the SDK renders the video into it.
     */
    public void setView(android.view.View view) {
    }

    public void seekTo(long position) {
        if (playing) {
            post(() -> callback.onSeekComplete(0, position, index));
        }
    }

    private void fail(String what, int error) {
        stop();
        source = what;
        post(() -> callback.onPlayError(error, index));
    }

    private void post(Runnable event) {
        mainHandler.post(() -> {
            if (callback != null) {
                event.run();
            }
        });
    }
}
