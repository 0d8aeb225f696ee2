/*
 * Wraps one AudioPlayer with a toggle-style play control and a progress ticker. playAudio asks
 * FloatWindowManager to close any float window and calls startPlayback from its first callback.
 * startPlayback stops playback if it is already playing. Otherwise it reports preparing and 0
 * percent, then loads the path asynchronously. Once the player reports prepared, progressRunnable
 * reposts itself every 60 ms on handler and reports percent played and seconds left. Completion,
 * error, stopAudio, resetPlayer and release cancel it. playState is shared between the player
 * callbacks and the public methods and marks whether audio is playing.
 */
package com.ixrovio.basemoments.manager;

import android.os.Handler;
import android.slkmedia.mediaplayer.AudioPlayer;
import android.slkmedia.mediaplayer.AudioPlayerListener;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.util.FloatWindowManager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.util.log.LogUtil;

/**
 * 音频播放管理类
 */
public class AudioPlayerManager {
    /**
     * Created once in the constructor; release frees the player but leaves this reference set.
     */
    public AudioPlayer audioPlayer;

    /**
     * onPreparing fires before a source is loaded; onProgress gives percent played from 0 to 100
     * and whole seconds remaining.
     */
    public interface OnAudioProgressListener {
        void onPreparing();

        void onProgress(float percent, int second);
    }

    //1 播放中，0 未播放
    public int playState = 0;

    public OnAudioProgressListener progressListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, so the
     * manager must be created on a looper thread, and the ticker runs there.
     */
    public Handler handler = new Handler();


    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10081, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(15217);
            if (progressListener != null) {
                // The float cast avoids integer division: position 15000 of 60000 gives 25.0
                // percent and (60000-15000)/1000 = 45 seconds left. A zero duration yields NaN or
                // infinity rather than an exception.
                float percent = ((float) audioPlayer.getCurrentPositionMs() / audioPlayer.getDurationMs()) * 100;
                int second = (audioPlayer.getDurationMs() - audioPlayer.getCurrentPositionMs()) / 1000;
                progressListener.onProgress(percent, second);
            }

            // The runnable reposts itself even without a listener; only removeCallbacks stops the
            // loop.
            handler.postDelayed(progressRunnable, 60L);

            AppMethodBeat.o(15217);
        }
    };

    public AudioPlayerManager(OnAudioProgressListener listener) {
        AppMethodBeat.i(15223);
        progressListener = listener;
        audioPlayer = new AudioPlayer();
        audioPlayer.setIsAudioProgressUpdate(true);
        audioPlayer.setListener(new AudioPlayerListener() {
            @Override
            public void onPrepared() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 10080, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(15205);
                // The ticker starts only after preparation, so duration and position are read from
                // a ready source.
                if (handler != null) {
                    handler.post(progressRunnable);
                }
                AppMethodBeat.o(15205);
            }

            @Override
            public void OnSeekComplete() {
            }

            @Override
            public void onError(int i, int i1) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(i), new Integer(i1)}, this, false, 10080, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(15208);
                // An error stops the ticker and clears playState without notifying the listener,
                // so the last reported progress stays on screen.
                handler.removeCallbacks(progressRunnable);
                playState = 0;
                AppMethodBeat.o(15208);
            }

            @Override
            public void onCompletion() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 10080, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(15213);
                handler.removeCallbacks(progressRunnable);
                // This reads the constructor argument rather than the progressListener field.
                if (listener != null) {
                    // Completion reports 100 percent with the full duration in whole seconds, then
                    // stops the player.
                    listener.onProgress(100f, audioPlayer.getDurationMs() / 1000);
                }
                audioPlayer.stop();
                playState = 0;
                AppMethodBeat.o(15213);
            }

            @Override
            public void onInfo(int what, int extra) {
            }
        });

        AppMethodBeat.o(15223);
    }

    public void playAudio(String path, int duration){
        if (PatchDispatcher.dispatch(new Object[]{path, new Integer(duration)}, this, false, 10082, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(15227);
        // startPlayback runs only if FloatWindowManager invokes the first callback; the second
        // callback returns null without playing.
        FloatWindowManager.INSTANCE.closeFloatWindowIfExist("", ()->{
            startPlayback(path, duration);
            return null;

        }, ()->{
            return null;
        });

        AppMethodBeat.o(15227);
    }

    /**
     * Works as a toggle on playState: a call while playing stops instead of restarting. The
     * progress listener must be non-null on both paths.
     */
    public final void startPlayback(String path, int duration) {
        if (PatchDispatcher.dispatch(new Object[]{path, new Integer(duration)}, this, false, 10082, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(15230);
        if (audioPlayer == null) {
            AppMethodBeat.o(15230);
            return;
        }

        // e.g. a second tap during a 30500 ms clip stops it and reports 100 percent with 30
        // seconds.
        if (playState == 1) {
            audioPlayer.stop();
            handler.removeCallbacks(progressRunnable);
            progressListener.onProgress(100f, duration / 1000);
            playState = 0;
            AppMethodBeat.o(15230);
            return;
        }

        progressListener.onPreparing();
        progressListener.onProgress(0, duration / 1000);

        try {
            audioPlayer.setDataSource(path);
            audioPlayer.prepareAsyncToPlay();
            // playState becomes 1 only if preparation starts without throwing; on an exception it
            // stays 0 and the error is only logged, leaving the listener in the preparing state.
            playState = 1;
        } catch (Exception e) {
            LogUtil.d("playerAudio: " + e.getMessage());
        }
        AppMethodBeat.o(15230);
    }

    /**
     * Stops first, so the ticker is cancelled before the player is released.
     */
    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10082, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15232);
        if (audioPlayer != null) {
            stopAudio();
            audioPlayer.release();
        }
        AppMethodBeat.o(15232);
    }

    /**
     * playState is cleared only if stop succeeds, but the ticker is removed either way, and no
     * progress is reported.
     */
    public void stopAudio() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10082, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(15240);
        if (audioPlayer != null) {
            try {
                audioPlayer.stop();
                playState = 0;
            } catch (Exception e) {
                LogUtil.d("stopAudio: " + e.getMessage());
            }
            handler.removeCallbacks(progressRunnable);
        }
        AppMethodBeat.o(15240);
    }

    /**
     * Unlike stopAudio, this always clears playState and reports 100 percent with the given
     * duration, e.g. 9999 ms gives 9 seconds.
     */
    public void resetPlayer(int duration) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(duration)}, this, false, 10082, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(15236);
        if (audioPlayer != null) {
            try {
                audioPlayer.stop();
            } catch (Exception e) {
                LogUtil.d("stopPreAudio: " + e.getMessage());
            }
            handler.removeCallbacks(progressRunnable);
            progressListener.onProgress(100f, duration / 1000);
            playState = 0;
        }
        AppMethodBeat.o(15236);
    }
}
