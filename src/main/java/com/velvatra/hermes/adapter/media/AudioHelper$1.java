package com.velvatra.hermes.adapter.media;

import android.media.AudioManager;

/**
 * Empty listener: every focus change is ignored.
 */
public class AudioHelper$1 implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
