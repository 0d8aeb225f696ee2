package com.velvatra.android.h5container.plugin.video.videoprocessor.util;

/**
 * Called with the average of encode and audio progress.
 */
public interface VideoProgressListener {
    /**
     * 进度回调
     *
     * @param progress 进度
     */
    void onProgress(float progress);
}
