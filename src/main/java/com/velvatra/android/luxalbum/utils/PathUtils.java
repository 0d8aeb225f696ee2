/*
 * Maps a uri to a file path by type. External-storage documents are resolved directly, downloads
 * and media documents through their content providers, plain content uris through the _data
 * column, and file uris through their path. Every unsupported or failing case returns null.
 * resolvePath falls back to the uri string.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

/**
 * Resolves a content, document or file uri to a path on disk, or null when the provider has none.
 */
public class PathUtils {

    @Nullable
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            // External-storage document ids look like "primary:DCIM/a.jpg"; only the primary
            // volume is resolved, here to the external storage directory plus "/DCIM/a.jpg".
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // Download document ids are expected to be numeric row ids; a non-numeric id makes
                // parseLong throw, and null is returned.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media document ids look like "image:42"; the prefix picks the images, video or
                // audio table, and the number is queried as its _id.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An unknown prefix, or an id without a ":" part, yields null.
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            // Document uris from any other provider are not resolved.
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @Nullable
    public static String getPathFromUri(Context context, Uri uri) {
        // Same result as getPath.
        return getPath(context, uri);
    }

    @Nullable
    public static String getFilePath(Context context, Uri uri) {
        // Same result as getPath.
        return getPath(context, uri);
    }

    /**
     * The path on disk when there is one, else the uri itself as a string, which media players
     * and decoders also accept.
     */
    @Nullable
    public static String resolvePath(Context context, Uri uri) {
        String path = getPath(context, uri);
        // The uri string is returned only when no path was found and the uri is non-null; a null
        // uri still gives null.
        return path != null || uri == null ? path : uri.toString();
    }

    @Nullable
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Reads the _data column of the first matching row; no row, no cursor, or any query
        // failure gives null.
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
