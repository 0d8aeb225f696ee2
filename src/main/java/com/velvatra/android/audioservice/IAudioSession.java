package com.velvatra.android.audioservice;

/**
 * A session the manager can list, check for running state, and close.
 */
public interface IAudioSession {
    boolean close();

    /**
     * Whether close() may be called now; a session that does not say otherwise can be closed.
     */
    default boolean supportClose() {
        return true;
    }

    String getSessionName();

    String getSessionType();

    boolean isRunning();
}
