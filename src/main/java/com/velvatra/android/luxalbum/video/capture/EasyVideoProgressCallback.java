/*
 * Reports playback position and total length, both in milliseconds.
 */
package com.velvatra.android.luxalbum.video.capture;

public interface EasyVideoProgressCallback {
    /**
     * 视频播放进度变化监听
     */
    void onProgress(int currentMs, int totalMs);
}
