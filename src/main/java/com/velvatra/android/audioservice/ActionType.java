package com.velvatra.android.audioservice;

/**
 * What an audio session is asked to do with the app's playback and float window.
 */
public enum ActionType {
    FLOATWINDOW_SHOW,
    PAUSE_ALL,
    RESUME_ALL,
    PAUSE_AUDIO,
    RESUME_AUDIO,
    PAUSE_VIDEO,
    RESUME_VIDEO,
    CLOSE,
    CLOSE_FORCE
}
