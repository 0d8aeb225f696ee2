/*
 * Plays one track at a time on a Zego media player tied to one Index. Control calls go to the
 * media player, while status and position are cached here: status changes only in the player's
 * event callbacks and release, position in those callbacks and start. seek, pause and resume check
 * the cached status, so they depend on the events having arrived. Each event is passed to the
 * optional IAudioPlayerCallback, and errors are also reported to SonaReport.
 */
package com.velvatra.sona.component.internel.audio.zego;

import android.view.View;

import com.elralix.zego.callback.DefaultZegoMediaPlayerWithIndexCallback;
import com.velvatra.sona.component.audio.IAudioPlayer;
import com.velvatra.sona.component.audio.IAudioPlayerCallback;
import com.velvatra.sona.report.SonaReport;
import com.velvatra.sona.report.SonaReportEvent;
import com.zego.zegoavkit2.ZegoMediaPlayer;

/**
 * Audio player on a Zego media player. Each index has its own media player; REMOTE playback is
 * mixed into the published stream (aux player type), LOCAL is heard only on this device. Progress
 * is reported once a second.
 */
public class ZegoPlayer implements IAudioPlayer {

    /**
     * Every player is initialised as local; start switches the type per track.
     */
    private static final int PLAYER_TYPE_LOCAL = 0;
    private static final int PLAYER_TYPE_AUX = 1;

    private final ZegoMediaPlayer mediaPlayer = new ZegoMediaPlayer();
    /**
     * Its ordinal is the SDK player index passed to init, and its name labels error reports.
     */
    private final Index index;
    /**
     * May be null; enableCapture then keeps captureEnabled false.
     */
    private final ZGVideoCaptureForMediaPlayer videoCapture;

    private IAudioPlayerCallback callback;
    /**
     * Starts IDLE; PLAY on start and resume events, PAUSE on the pause event, IDLE on stop, end,
     * error and release.
     */
    private Status status = Status.IDLE;
    /**
     * Last progress timestamp, or the start position until the first tick; reset to 0 on stop, end
     * and error but not by release.
     */
    private long position = 0;
    private boolean captureEnabled = false;

    public ZegoPlayer(Index index, ZGVideoCaptureForMediaPlayer videoCapture) {
        this.index = index;
        this.videoCapture = videoCapture;
        mediaPlayer.init(PLAYER_TYPE_LOCAL, index.ordinal());
        // With ticks every 1000, getCurrentPosition can lag the player by up to one interval.
        mediaPlayer.setProcessInterval(1000);
        mediaPlayer.setEventWithIndexCallback(new DefaultZegoMediaPlayerWithIndexCallback() {
            @Override
            public void onPlayStart(int playerIndex) {
                status = Status.PLAY;
                // callback may be null before setPlayerCallback and after release, so every event
                // checks it.
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onPlayPause(int playerIndex) {
                status = Status.PAUSE;
                if (callback != null) {
                    callback.onPause();
                }
            }

            @Override
            public void onPlayResume(int playerIndex) {
                status = Status.PLAY;
                if (callback != null) {
                    callback.onResume();
                }
            }

            @Override
            public void onPlayStop(int playerIndex) {
                status = Status.IDLE;
                // Stop and end both return to IDLE at 0, so seek is ignored until a new track
                // starts.
                position = 0;
                if (callback != null) {
                    callback.onStop();
                }
            }

            @Override
            public void onPlayEnd(int playerIndex) {
                status = Status.IDLE;
                position = 0;
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onPlayError(int errorCode, int playerIndex) {
                status = Status.IDLE;
                position = 0;
                if (callback != null) {
                    callback.onError(errorCode);
                }
                // Every error is also reported with code -12019, the SDK code as sdkCode and type
                // 3, whether or not a callback is set.
                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setCode(-12019)
                        .setSdkCode(errorCode)
                        .setContent("zego播放器播放错误 index " + index.name())
                        .setType(3)
                        .build();
                SonaReport.INSTANCE.report(event);
            }

            @Override
            public void onBufferBegin(int playerIndex) {
                if (callback != null) {
                    callback.onBuffering();
                }
            }

            @Override
            public void onLoadComplete(int playerIndex) {
                if (callback != null) {
                    callback.onPrepared();
                }
            }

            @Override
            public void onProcessInterval(long timestamp, int playerIndex) {
                // Example: a tick with timestamp 45000 makes getCurrentPosition return 45000 until
                // the next tick.
                position = timestamp;
                if (callback != null) {
                    callback.onProgress(timestamp);
                }
            }
        });
    }

    @Override
    public void setView(View view) {
        mediaPlayer.setView(view);
    }

    @Override
    public void setVolume(int volume) {
        mediaPlayer.setVolume(volume);
    }

    /**
     * Whether the player's video goes into the published stream through the media player capture;
     * a player made without a capture has no video to publish.
     */
    @Override
    public void enableCapture(boolean capture) {
        captureEnabled = capture && videoCapture != null;
    }

    @Override
    public void seek(long position) {
        // While status is IDLE, such as before the first onPlayStart, the seek is dropped, not
        // queued.
        if (status != Status.IDLE) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void pause() {
        // pause acts only in PLAY and resume only in PAUSE, so repeated calls are ignored; the
        // status itself flips only when the player's event arrives.
        if (status == Status.PLAY) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (status == Status.PAUSE) {
            mediaPlayer.resume();
        }
    }

    @Override
    public void stop() {
        // Sent whatever the status; this method leaves status and position unchanged.
        mediaPlayer.stop();
    }

    @Override
    public void setPlayerCallback(IAudioPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * All four play variants go through start: play is (0, once), playFrom (start, once), playLoop
     * (0, loop), playLoopFrom (start, loop).
     */
    @Override
    public void play(String url, PlayPattern pattern) {
        start(url, 0, pattern, false);
    }

    @Override
    public void playFrom(String url, long startPosition, PlayPattern pattern) {
        start(url, startPosition, pattern, false);
    }

    @Override
    public void playLoop(String url, PlayPattern pattern) {
        start(url, 0, pattern, true);
    }

    @Override
    public void playLoopFrom(String url, long startPosition, PlayPattern pattern) {
        start(url, startPosition, pattern, true);
    }

    private void start(String url, long startPosition, PlayPattern pattern, boolean loop) {
        // Only one track plays per player, so the current one is stopped first.
        mediaPlayer.stop();
        // Pattern REMOTE selects the aux type, any other pattern the local type.
        mediaPlayer.setPlayerType(pattern == PlayPattern.REMOTE ? PLAYER_TYPE_AUX : PLAYER_TYPE_LOCAL);
        // -1 repeats until stopped, 0 plays once.
        mediaPlayer.setLoopCount(loop ? -1 : 0);
        // Example: playFrom(url, 30000, pattern) makes getCurrentPosition return 30000 before the
        // first progress tick.
        position = startPosition;
        mediaPlayer.start(url, startPosition);
    }

    @Override
    public long getCurrentPosition() {
        // Returns the cached value; the player is not queried.
        return position;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public long getDuration() {
        // Read from the media player on each call, unlike position.
        return mediaPlayer.getDuration();
    }

    public void release() {
        // Nothing in this class calls init again, so the instance is finished after release;
        // callback is dropped so later events reach no listener, and position is left as it was.
        mediaPlayer.uninit();
        callback = null;
        status = Status.IDLE;
    }
}
