/*
 * Checks whether a uri is still readable, reads a video's frame width and height with
 * MediaMetadataRetriever, and provides the directory for recorded videos. The exists check and the
 * video readers take their Context from EnvironmentService. Both video readers share readSize and
 * release the retriever whatever the outcome.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.velvatra.android.luxalbum.video.VideoInfo;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

/**
 * Whether a picked media uri still points at something readable.
 */
public class FileUtils {

    public static boolean exists(@Nullable Uri uri) {
        if (uri == null) {
            return false;
        }
        // A file uri, or a uri without a scheme, is checked on disk through its path; any other
        // scheme is probed by opening it.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() != null && new File(uri.getPath()).exists();
        }
        // The descriptor is only opened to prove the uri is readable, and try-with-resources
        // closes it again; a missing item or missing permission throws and yields false.
        try (AssetFileDescriptor fd = EnvironmentService.getInstance().getContext().getContentResolver()
                .openAssetFileDescriptor(uri, "r")) {
            return fd != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isFileExists(@Nullable Uri uri) {
        // Same result as exists.
        return exists(uri);
    }

    /**
     * The video's frame size, or null when it cannot be read.
     */
    @Nullable
    public static VideoInfo getVideoInfoFromUri(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(EnvironmentService.getInstance().getContext(), uri);
            return readSize(retriever);
        } catch (Exception e) {
            return null;
        } finally {
            // release failures are swallowed so they cannot replace the returned result or the
            // null.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Nullable
    public static VideoInfo getVideoInfoFromPath(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return readSize(retriever);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static VideoInfo readSize(MediaMetadataRetriever retriever) {
        VideoInfo info = new VideoInfo();
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // A missing key gives 0; a value that fails to parse throws, and the calling method turns
        // that into null.
        info.videoWidth = width == null ? 0 : Integer.parseInt(width);
        info.videoHeight = height == null ? 0 : Integer.parseInt(height);
        return info;
    }

    /**
     * The folder recorded videos go to, created if missing; ends with a separator.
     */
    public static String getVideoDir() {
        android.content.Context context = EnvironmentService.getInstance().getContext();
        File base = context.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES);
        // Falls back to the internal files directory when no external storage is available.
        File dir = new File(base != null ? base : context.getFilesDir(), "video");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
