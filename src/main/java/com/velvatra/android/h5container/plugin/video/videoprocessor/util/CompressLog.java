package com.velvatra.android.h5container.plugin.video.videoprocessor.util;

import android.util.Log;

/**
 * Debug log of the video compression progress.
 */
public class CompressLog {

    private static final String TAG = "VideoCompress";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
