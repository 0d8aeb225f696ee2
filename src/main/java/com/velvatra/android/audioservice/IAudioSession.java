package com.velvatra.android.audioservice;

/**
 * A session the manager can list, check for running state, and close.
 */
public interface IAudioSession {
    boolean close();

    String getSessionName();

    String getSessionType();

    boolean isRunning();
}
