package com.velvatra.android.luxalbum.utils;

import android.content.Context;

import java.io.File;

/**
 * Cache folders of the video screens. The paths are only built here; callers create them.
 */
public class FileUtil {

    private static File cacheRoot(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Where the cover screen's frame thumbnails go.
     */
    public static String getCacheDirectory(Context context) {
        return new File(cacheRoot(context), "video_cover").getAbsolutePath();
    }

    /**
     * Where the crop screen's frame thumbnails go.
     */
    public static String getThumbnailDirectory(Context context) {
        return new File(cacheRoot(context), "video_thumbnail").getAbsolutePath();
    }
}
