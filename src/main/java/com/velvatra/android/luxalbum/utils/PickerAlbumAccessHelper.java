package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velvatra.android.luxalbum.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * How much of the gallery the app may read (Android 14 lets the user grant only some photos),
 * and the album list the picker's popup shows for it.
 */
public class PickerAlbumAccessHelper {

    public enum AccessMode {
        /**
         * No media permission: only what the system photo picker hands back.
         */
        PICKER_ONLY,
        /**
         * The user granted access to selected photos; their buckets can be listed.
         */
        PARTIAL_ACCESS,
        FULL_ACCESS
    }

    private static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    private static final String READ_MEDIA_VISUAL_USER_SELECTED = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED";
    private static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * The name of the album that holds what the system photo picker granted.
     */
    public static final String PICKER_ALBUM_NAME = "已选照片";

    public static boolean hasFullAccess(Context context) {
        String permission = Build.VERSION.SDK_INT >= 33 ? READ_MEDIA_IMAGES : READ_EXTERNAL_STORAGE;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPartialAccess(Context context) {
        return Build.VERSION.SDK_INT >= 34
                && ContextCompat.checkSelfPermission(context, READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
    }

    public static AccessMode resolveAccessMode(Context context, @Nullable List<Album> albums) {
        if (hasFullAccess(context)) {
            return AccessMode.FULL_ACCESS;
        }
        if (hasPartialAccess(context) && albums != null && !albums.isEmpty()) {
            return AccessMode.PARTIAL_ACCESS;
        }
        return AccessMode.PICKER_ONLY;
    }

    /**
     * The picker album first (when it holds anything), then the readable buckets unless the mode
     * is PICKER_ONLY.
     */
    public static List<Album> buildPopupAlbums(@Nullable List<Album> albums, int pickerCount, AccessMode mode,
                                               @Nullable Uri pickerCoverUri) {
        List<Album> result = new ArrayList<>();
        if (pickerCount > 0) {
            result.add(new Album(Album.ALBUM_ID_PICKER, pickerCoverUri, PICKER_ALBUM_NAME, pickerCount));
        }
        if (mode != AccessMode.PICKER_ONLY && albums != null) {
            for (Album album : albums) {
                if (album != null && !album.isPickerGranted()) {
                    result.add(album);
                }
            }
        }
        return result;
    }

    public static boolean containsAlbum(@Nullable List<Album> albums, @Nullable Album album) {
        if (albums == null || album == null) {
            return false;
        }
        for (Album item : albums) {
            if (item != null && item.getId() != null && item.getId().equals(album.getId())) {
                return true;
            }
        }
        return false;
    }
}
