// Stand-in for the Tencent Cloud TTS SDK's QCloudMediaPlayer: a queue of synthesized audio; it has no decoder, so queued audio is refused with an error and the player stays idle.
package com.tencent.cloud.libqcloudtts.MediaPlayer;

import android.os.Handler;
import android.os.Looper;

public class QCloudMediaPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAY = 1;
    public static final int ERROR_EMPTY_DATA = -1;
    public static final int ERROR_DECODE = -2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final QCloudPlayerCallback callback;
    private int playState = STATE_IDLE;

    public QCloudMediaPlayer(QCloudPlayerCallback callback) {
        this.callback = callback;
    }

    public int getPlayState() {
        return playState;
    }

    /** Returns the error, or null when the audio was queued. */
    public QPlayerError enqueue(byte[] data, String text, String utteranceId) {
        QPlayerError error = data == null || data.length == 0
                ? new QPlayerError(ERROR_EMPTY_DATA, "no audio data")
                : new QPlayerError(ERROR_DECODE, "no audio decoder");
        if (callback != null) {
            mainHandler.post(() -> callback.onTTSPlayError(error));
        }
        return error;
    }

    public void StopPlay() {
        boolean wasPlaying = playState != STATE_IDLE;
        playState = STATE_IDLE;
        if (wasPlaying && callback != null) {
            mainHandler.post(callback::onTTSPlayStop);
        }
    }
}
