/*
 * Builds one CursorLoader query over the external Files table, with a fixed column list and a
 * selection that newInstance assembles from the mime set and the album. Argument values are
 * gathered into args in the same order their "?" marks are appended, which is what binds each
 * value to its mark.
 */
package com.velvatra.android.luxalbum.collection;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.Album;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Loads the media of one album (all media for the "all" album), newest first, limited to the
 * given mime types.
 */
public class AlbumMediaLoader extends CursorLoader {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration",
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DATA,
            "bucket_id",
            MediaStore.MediaColumns.DATE_MODIFIED};
    /**
     * Sorted by modification time, most recent first.
     */
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private AlbumMediaLoader(Context context, String selection, String[] selectionArgs) {
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs, ORDER_BY);
    }

    /**
     * enableCapture is kept for the callers; the capture cell is added by the adapter.
     */
    public static AlbumMediaLoader newInstance(Context context, Album album, boolean enableCapture, Set<MimeType> mimeTypes) {
        List<String> args = new ArrayList<>();
        // Rows of size 0 are left out whatever the other filters are.
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0");
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            selection.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append(" IN (");
            boolean first = true;
            for (MimeType type : mimeTypes) {
                // Two types give MIME_TYPE IN (?,?), with their toString values as arguments in
                // set order; a null or empty set adds no mime clause at all.
                selection.append(first ? "?" : ",?");
                args.add(type.toString());
                first = false;
            }
            selection.append(")");
        }
        // A null album, the all album or one with picker access adds no bucket filter, so these
        // query the whole table.
        if (album != null && !album.isAll() && !album.isPickerGranted()) {
            selection.append(" AND bucket_id=?");
            args.add(album.getId());
        }
        return new AlbumMediaLoader(context, selection.toString(), args.toArray(new String[0]));
    }
}
