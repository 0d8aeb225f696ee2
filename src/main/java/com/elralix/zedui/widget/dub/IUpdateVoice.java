/*
 * Listener that DubHomeVoiceManager notifies when the play state changes, but only if
 * isVoiceEnabled returns true.
 */
package com.elralix.zedui.widget.dub;

public interface IUpdateVoice {
    void onVoiceUpdate();
    boolean isVoiceEnabled();
}
