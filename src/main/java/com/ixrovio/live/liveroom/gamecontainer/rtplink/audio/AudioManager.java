/*
 * Keeps one lazily created AudioManager that owns at most one audio engine at a time. start
 * releases any current engine and joins a new ZegoApiAudioManager to the given stream, stop
 * releases and clears it, and isRunning reports the engine's enabled state, or false when there is
 * none.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink.audio;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Singleton class of audio
 *
 */
public class AudioManager {
    /**
     * Singleton instance
     */
    private volatile static AudioManager instance;
    /**
     * Audio engine
     */
    private IAudioManager engine;

    static {
        AppMethodBeat.i(2158);
        instance = null;
        AppMethodBeat.o(2158);
    }

    private AudioManager() {
        AppMethodBeat.i(2158);
        AppMethodBeat.o(2158);
    }

    /**
     * Get the singleton instance
     */
    public static AudioManager getInstance() {
        AppMethodBeat.i(2156);
        // Double-checked locking: the volatile field lets this unlocked check see only a fully
        // built instance, and the locked second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (AudioManager.class) {
                try {
                    if (instance == null) {
                        instance = new AudioManager();
                    }
                } catch (Throwable e) {
                    // Closes the trace bracket before rethrowing, so the i/o pair stays matched.
                    AppMethodBeat.o(2156);
                    throw e;
                }
            }
        }
        AudioManager audioManager = instance;
        AppMethodBeat.o(2156);
        return audioManager;
    }

    /**
     * Open recording channel
     */
    public void start(String streamID, String userID, AudioCallBack audioStateListener) {
        AppMethodBeat.i(2157);
        // A second start without stop releases the old engine first, so only the newest one stays
        // joined.
        if (engine != null) {
            engine.release();
        }
        engine = new ZegoApiAudioManager();
        engine.joinChannel(streamID, userID, audioStateListener);
        AppMethodBeat.o(2157);
    }

    /**
     * 关闭录音通道
     */
    public void stop() {
        AppMethodBeat.i(2158);
        if (engine != null) {
            engine.release();
            engine = null;
        }
        AppMethodBeat.o(2158);
    }

    public boolean isRunning() {
        AppMethodBeat.i(2159);
        if (engine != null) {
            boolean isEnabled = engine.isEnabled();
            AppMethodBeat.o(2159);
            return isEnabled;
        } else {
            AppMethodBeat.o(2159);
            return false;
        }
    }
}
