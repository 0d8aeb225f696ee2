/*
 * Playback callback: onPlay is called on play, and onInterceptPlay takes an index and a pause flag
 * and returns a boolean.
 */
package com.elralix.zedui.widget.dub;

public interface IPlayCallback {
    void onPlay();

    boolean onInterceptPlay(int index, boolean isPause);
}
