/*
 * Implements the audio focus change callback with an empty body, so every focus change is ignored.
 */
package com.velvatra.android.h5container.plugin.audio;

import android.media.AudioManager;

/**
 * 不处理焦点变化的监听器
 */
public class EmptyAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
