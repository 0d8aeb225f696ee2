/*
 * Builds gallery items from MediaStore cursors or from picker content Uris, and gives them Parcel
 * support plus helpers to merge and order lists. Cursor rows go through valueOf or
 * valueOfNoDuration, which read each column through small tolerant readers that fall back to
 * defaults. Picker Uris go through fromPickerUri, which retries MediaStore queries with narrower
 * projections and then fills in the bucket and video duration. Merging indexes the ids, content
 * keys and paths already kept, so that later items matching any of them are dropped. Sorting keeps
 * capture placeholders ahead of date-ordered media. Most methods first call
 * PatchDispatcher.dispatch and, when its result reports isSupported, return that result instead of
 * running their own body.
 */
package com.velvatra.android.luxalbum.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.utils.PathUtils;
import com.velvatra.android.luxalbum.utils.PickerPathCompat;
import com.velvatra.android.luxalbum.utils.VideoMetadataUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps a picked image/video in a format the caller can use.
 */
public class AlbumItem implements Parcelable, MultiItemEntity {

    /**
     * An id of -1 marks the camera-capture placeholder. isCapture, getItemType, the merge helpers
     * and the sort all test for it, so real media must not carry this id.
     */
    public static final long ITEM_ID_CAPTURE = -1;
    /**
     * View types returned by getItemType: the capture placeholder versus every other item.
     */
    public static final int TYPE_CAPTURE = 1;
    public static final int TYPE_PHOTO = 2;
    public static final String ITEM_DISPLAY_NAME_CAPTURE = "Capture";
    public long bucketId;
    public long id;
    /**
     * True only when the id came from MediaStore or a parsed Uri and is above zero.
     * fromPickerUriLite falls back to a hash-derived id and clears this flag, so the dedupe and
     * same-media checks ignore that id.
     */
    public boolean hasRealId;
    public String mimeType;
    public Uri uri;
    /**
     * Starts equal to uri wherever the builders set uris. equals, hashCode and ensureLocalPath use
     * it in preference to uri.
     */
    public Uri cropUri;
    public long size;
    public long duration;
    public int width;
    public int height;
    /**
     * The cursor and picker builders keep this as "" rather than null when no usable file path is
     * known, which the TextUtils.isEmpty checks throughout rely on.
     */
    public String path;


    public String displayName;
    public String orgImagePath;
    public float imageCropScale;
    /**
     * Tells a bucket id that was actually read apart from a bucketId left at its default of 0.
     */
    public boolean hasBucketId;
    /**
     * Sort time in milliseconds, filled by readDateSort. A value of 0 means unknown, and such
     * items sort last.
     */
    public long dateSort;
    public boolean gray;

    /** Builds an item from a media query cursor. */
    public static AlbumItem valueOf(Cursor cursor) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{cursor}, null, true, 14603, 0);
        if (dispatch.isSupported) return (AlbumItem) dispatch.result;
        // Each column is read by name, so a projection lacking a column yields the default instead
        // of failing. Width and height are narrowed from long to int.
        long bucketId = readLongColumn(cursor, "bucket_id", 0);
        long id = readLongColumn(cursor, "_id", 0);
        String mimeType = readStringColumn(cursor, "mime_type", "image/*");
        long size = readLongColumn(cursor, "_size", 0);
        long duration = readLongColumn(cursor, "duration", 0);
        int width = (int) readLongColumn(cursor, "width", 0);
        int height = (int) readLongColumn(cursor, "height", 0);
        String path = null;
        // The data column is read separately, so an exception here leaves path null, which the
        // next step turns into "".
        try {
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (index >= 0) {
                path = cursor.getString(index);
            }
        } catch (Exception ignore) {
        }
        String displayName = readDisplayName(cursor);
        // A path pointing at a file that no longer exists, or that can't be checked, is replaced
        // with "", so callers fall back to Uri-based access instead of a stale path.
        if (!TextUtils.isEmpty(path)) {
            try {
                if (!new File(path).exists()) {
                    path = "";
                }
            } catch (Exception e) {
                path = "";
            }
        } else {
            path = "";
        }
        AlbumItem albumItem = new AlbumItem(bucketId, id, mimeType, size, duration, width, height, path, displayName);
        albumItem.dateSort = readDateSort(cursor);
        // The flag needs a non-null bucket_id value. A missing column still gives bucketId 0, but
        // with the flag false.
        albumItem.hasBucketId = hasNonNullColumn(cursor, "bucket_id");
        return albumItem;
    }

    /** Builds an item from a cursor, ignoring the {@code duration} column. */
    @Nullable
    public static AlbumItem valueOfNoDuration(Cursor cursor) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{cursor}, null, true, 14603, 1);
        if (dispatch.isSupported) return (AlbumItem) dispatch.result;
        // Unlike valueOf, a null or closed cursor and any exception give null. Duration is always
        // 0, and the data path is kept without checking that the file exists.
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        try {
            long bucketId = readLongColumn(cursor, "bucket_id", 0);
            long id = readLongColumn(cursor, "_id", 0);
            String mimeType = readStringColumn(cursor, "mime_type", "image/*");
            long size = readLongColumn(cursor, "_size", 0);
            int width = (int) readLongColumn(cursor, "width", 0);
            int height = (int) readLongColumn(cursor, "height", 0);
            String path = readStringColumn(cursor, MediaStore.MediaColumns.DATA, "");
            String displayName = readDisplayName(cursor);
            AlbumItem albumItem = new AlbumItem(bucketId, id, mimeType, size, 0, width, height, path, displayName);
            albumItem.dateSort = readDateSort(cursor);
            albumItem.hasBucketId = hasNonNullColumn(cursor, "bucket_id");
            return albumItem;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the cursor has no display-name column. The constructor then stores "".
     */
    private static String readDisplayName(Cursor cursor) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{cursor}, null, true, 14603, 5);
        if (dispatch.isSupported) return (String) dispatch.result;

        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
        return index >= 0 ? cursor.getString(index) : null;
    }

    /**
     * Returns fallback when the column is absent, its value is SQL NULL, or the read throws, so a
     * row with only some of the columns still builds an item.
     */
    private static long readLongColumn(@NonNull Cursor cursor, @NonNull String column, long fallback) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{cursor, column, fallback}, null, true, 14603, 3);
        if (dispatch.isSupported) return (long) dispatch.result;

        try {
            int index = cursor.getColumnIndex(column);
            if (index < 0 || cursor.isNull(index)) {
                return fallback;
            }
            return cursor.getLong(index);
        } catch (Exception ignore) {
            return fallback;
        }
    }

    @Nullable
    private static String readStringColumn(@NonNull Cursor cursor, @NonNull String column, @Nullable String fallback) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{cursor, column, fallback}, null, true, 14603, 4);
        if (dispatch.isSupported) return (String) dispatch.result;

        try {
            int index = cursor.getColumnIndex(column);
            if (index < 0 || cursor.isNull(index)) {
                return fallback;
            }
            String value = cursor.getString(index);
            return value != null ? value : fallback;
        } catch (Exception ignore) {
            return fallback;
        }
    }

    /**
     * Normalizes a time column to milliseconds. Missing, NULL, zero, negative or unreadable values
     * give 0. With seconds set, values below 10,000,000,000 are taken as seconds and multiplied by
     * 1000: for example, 1,700,000,000 becomes 1,700,000,000,000, while a value already at
     * 1,700,000,000,000 is returned unchanged.
     */
    private static long readTimeColumnMs(@NonNull Cursor cursor, @NonNull String column, boolean seconds) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{cursor, column, seconds}, null, true, 14603, 7);
        if (dispatch.isSupported) return (long) dispatch.result;

        try {
            int index = cursor.getColumnIndex(column);
            if (index < 0 || cursor.isNull(index)) {
                return 0L;
            }
            long value = cursor.getLong(index);
            if (value <= 0L) {
                return 0L;
            }
            if (seconds && value < 10_000_000_000L) {
                return value * 1000L;
            }
            return value;
        } catch (Exception ignore) {
            return 0L;
        }
    }

    /**
     * Combines date_modified, read as seconds, and datetaken, read as milliseconds, into one sort
     * key. A null cursor gives 0.
     */
    public static long readDateSort(@Nullable Cursor cursor) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{cursor}, null, true, 14603, 6);
        if (dispatch.isSupported) return (long) dispatch.result;

        if (cursor == null) {
            return 0L;
        }
        final long modifiedMs = readTimeColumnMs(cursor, MediaStore.MediaColumns.DATE_MODIFIED, true);
        final long takenMs = readTimeColumnMs(cursor, "datetaken", false);
        // Above Android P the modified time wins and datetaken is only the fallback; on P and
        // lower the order is reversed. For example, modified 1,700,000,000 and taken 0 gives
        // 1,700,000,000,000 on both paths, because each branch falls back when its preferred value
        // is 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return modifiedMs > 0 ? modifiedMs : takenMs;
        }
        return takenMs > 0 ? takenMs : modifiedMs;
    }

    /**
     * True only when the column exists and its value in the current row is not NULL. Any error
     * gives false.
     */
    private static boolean hasNonNullColumn(@NonNull Cursor cursor, @NonNull String column) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{cursor, column}, null, true, 14603, 2);
        if (dispatch.isSupported) return (boolean) dispatch.result;

        try {
            int index = cursor.getColumnIndex(column);
            return index >= 0 && !cursor.isNull(index);
        } catch (Exception ignore) {
            return false;
        }
    }


    @Nullable
    public static AlbumItem fromPickerUriLite(Context context, Uri uri) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context, uri}, null, true, 14603, 10);
        if (dispatch.isSupported) return (AlbumItem) dispatch.result;

        if (context == null || uri == null) {
            return null;
        }

        // The no-arg constructor leaves the uri fields null, so both are set here to the picker
        // Uri itself. path starts as "" until ensureLocalPath resolves it.
        AlbumItem item = new AlbumItem();
        item.uri = uri;
        item.cropUri = uri;
        item.path = "";
        try {
            // A Uri ending in a numeric segment yields that id. Non-numeric endings throw and go
            // to the hash branch.
            item.id = ContentUris.parseId(uri);
            item.hasRealId = item.id > 0;
        } catch (Exception e) {
            // Masking with 0x7fffffff keeps the fallback id non-negative: a hashCode of -5 becomes
            // 2,147,483,643. hasRealId stays false, so the dedupe helpers ignore this id.
            item.id = uri.hashCode() & 0x7fffffffL;
            item.hasRealId = false;
        }

        if (!fillPickerColumns(context, uri, item, PICKER_PROJECTION_FULL)
                && !fillPickerColumns(context, uri, item, PICKER_PROJECTION_NO_DATE)
                && !fillPickerColumns(context, uri, item, PICKER_PROJECTION_CORE)) {
            String mimeType = resolvePickerMimeType(context, uri);
            item.mimeType = TextUtils.isEmpty(mimeType) ? "image/*" : mimeType;
        } else if (TextUtils.isEmpty(item.mimeType)) {
            String mimeType = resolvePickerMimeType(context, uri);
            item.mimeType = TextUtils.isEmpty(mimeType) ? "image/*" : mimeType;
        }
        if (TextUtils.isEmpty(item.mimeType)) {
            item.mimeType = "image/*";
        }
        return item;
    }

    @Nullable
    public static AlbumItem fromPickerUri(Context context, Uri uri) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context, uri}, null, true, 14603, 9);
        if (dispatch.isSupported) return (AlbumItem) dispatch.result;

        if (context == null || uri == null) {
            return null;
        }
        AlbumItem item = fromPickerUriLite(context, uri);
        if (item == null) {
            return null;
        }
        // Runs only for positive ids with no bucket read yet. A lookup that finds no row leaves
        // the item unchanged.
        if (!item.hasBucketId && item.id > 0) {
            fillBucketIdFromMediaStore(context, item);
        }
        if (item.isVideo() && item.duration <= 0) {
            try {
                // Failures from the metadata read are swallowed, so a video without readable
                // metadata is still returned with its earlier duration.
                final long durationMs = VideoMetadataUtils.retrieveMetadata(context, uri).duration;
                if (durationMs > 0) {
                    item.duration = durationMs;
                }
            } catch (Exception ignore) {
            }
        }
        return item;
    }

    /**
     * Queries the external Files table by _id for bucket_id only. A missing row, a NULL value or
     * any error leaves bucketId and hasBucketId unchanged, and try-with-resources closes the
     * cursor.
     */
    private static void fillBucketIdFromMediaStore(Context context, AlbumItem item) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context, item}, null, true, 14603, 13);
        if (dispatch.isSupported) return;

        if (context == null || item == null || item.id <= 0 || item.hasBucketId) {
            return;
        }
        try {
            Uri baseUri = MediaStore.Files.getContentUri("external");
            String[] projection = {"bucket_id"};
            String selection = "_id=?";
            String[] args = {String.valueOf(item.id)};
            try (Cursor cursor = context.getContentResolver().query(baseUri, projection, selection, args, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("bucket_id");
                    if (index >= 0 && !cursor.isNull(index)) {
                        item.bucketId = cursor.getLong(index);
                        item.hasBucketId = true;
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Resolves a file path in two steps: PathUtils from the Uri first, then PickerPathCompat from
     * the item. Every failure leaves path as "" rather than null.
     */
    private static void fillPickerPath(@NonNull Context context, @NonNull Uri uri, @NonNull AlbumItem item) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context, uri, item}, null, true, 14603, 11);
        if (dispatch.isSupported) return;

        try {
            String path = PathUtils.getPathFromUri(context, uri);
            if (!TextUtils.isEmpty(path)) {
                item.path = path;
                return;
            }
            path = PickerPathCompat.resolveLocalPath(context, item);
            item.path = path != null ? path : "";
        } catch (Exception e) {
            item.path = "";
        }
    }

    @Nullable
    public static String resolvePickerMimeType(@Nullable Context context, @Nullable Uri uri) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context, uri}, null, true, 14603, 8);
        if (dispatch.isSupported) return (String) dispatch.result;

        if (context == null || uri == null) {
            return null;
        }
        try {
            String type = context.getContentResolver().getType(uri);
            return TextUtils.isEmpty(type) ? null : type;
        } catch (Exception ignore) {
            return null;
        }
    }


    @NonNull
    public String ensureLocalPath(@Nullable Context context) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context}, this, false, 14603, 30);
        if (dispatch.isSupported) return (String) dispatch.result;

        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        if (context == null) {
            return "";
        }
        Uri source = cropUri != null ? cropUri : uri;
        if (source == null) {
            return "";
        }
        fillPickerPath(context, source, this);
        return path != null ? path : "";
    }

    /**
     * The three projections differ only in dropping the date columns and then the data column.
     * fillPickerColumns checks every column index, so any subset works.
     */
    private static final String[] PICKER_PROJECTION_FULL = {
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.MediaColumns.DATE_MODIFIED,
            "datetaken",
            MediaStore.MediaColumns.DATA,
    };

    private static final String[] PICKER_PROJECTION_NO_DATE = {
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.MediaColumns.DATA,
    };

    private static final String[] PICKER_PROJECTION_CORE = {
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.DURATION,
    };

    /**
     * Copies the first row of a query on the picker Uri into item, reading each column only when
     * the projection produced it. Returns false when there is no cursor or no row, or when the
     * query throws, letting fromPickerUriLite retry with a smaller projection. Fields written
     * before an exception are kept.
     */
    private static boolean fillPickerColumns(@NonNull Context context, @NonNull Uri uri,
                                             @NonNull AlbumItem item, @NonNull String[] projection) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context, uri, item, projection}, null, true, 14603, 12);
        if (dispatch.isSupported) return (boolean) dispatch.result;

        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            int colMime = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int colDisplayName = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            int colSize = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            int colWidth = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH);
            int colHeight = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT);
            int colBucket = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID);
            int colDuration = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            int colPath = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // An empty mime type from the provider leaves any earlier value in place, so the
            // caller's fallback can still fill it.
            if (colMime >= 0) {
                String mime = cursor.getString(colMime);
                if (!TextUtils.isEmpty(mime)) {
                    item.mimeType = mime;
                }
            }
            if (colDisplayName >= 0) {
                item.displayName = cursor.getString(colDisplayName);
            }
            if (colSize >= 0) {
                item.size = cursor.getLong(colSize);
            }
            if (colWidth >= 0) {
                item.width = cursor.getInt(colWidth);
            }
            if (colHeight >= 0) {
                item.height = cursor.getInt(colHeight);
            }
            if (colBucket >= 0 && !cursor.isNull(colBucket)) {
                item.bucketId = cursor.getLong(colBucket);
                item.hasBucketId = true;
            }
            if (colDuration >= 0) {
                item.duration = cursor.getLong(colDuration);
            }
            // path is overwritten only by a non-empty value; otherwise it keeps the "" set by
            // fromPickerUriLite.
            if (colPath >= 0 && !cursor.isNull(colPath)) {
                String path = cursor.getString(colPath);
                if (!TextUtils.isEmpty(path)) {
                    item.path = path;
                }
            }
            // For projections without the date columns, readDateSort finds neither column and
            // yields 0.
            item.dateSort = readDateSort(cursor);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    public String getFilePath() {
        return path;
    }

    public void setFilePath(String path) {
        this.path = path;
    }

    /**
     * hasRealId follows the same id > 0 rule as the picker path.
     */
    private AlbumItem(long bucketId, long id, String mimeType, long size, long duration, int width, int height, String path, String displayName) {
        this.bucketId = bucketId;
        this.id = id;
        this.hasRealId = id > 0;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;

        Uri contentUri;
        // This check must come after mimeType is assigned, because isImage and isVideo read it. An
        // image type picks the Images table, a video type the Video table, and anything else the
        // Files table, with the id appended.
        if (isImage()) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideo()) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        this.path = path;
        Uri uri = ContentUris.withAppendedId(contentUri, id);
        this.uri = uri;
        this.cropUri = uri;

        this.size = size;
        this.duration = duration;
        // A null display name is stored as "", so contentKey's emptiness check treats both alike.
        this.displayName = displayName != null ? displayName : "";
    }

    public boolean isImage() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14603, 15);
        if (dispatch.isSupported) return (boolean) dispatch.result;

        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14603, 16);
        if (dispatch.isSupported) return (boolean) dispatch.result;

        return MimeType.isGif(mimeType);
    }

    public boolean isVideo() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14603, 17);
        if (dispatch.isSupported) return (boolean) dispatch.result;

        return MimeType.isVideo(mimeType);
    }

    /**
     * Builds a file: Uri from path rather than returning the MediaStore uri, so it reflects only
     * the local path; ensureLocalPath can fill that path first.
     */
    public Uri getContentUri() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14603, 29);
        if (dispatch.isSupported) return (Uri) dispatch.result;

        return Uri.fromFile(new File(path));
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getCropUri() {
        return cropUri;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
     * one without the other shifts every later read. Booleans travel as single bytes, where
     * non-zero means true.
     */
    private AlbumItem(Parcel in) {
        bucketId = in.readLong();
        id = in.readLong();
        mimeType = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        cropUri = in.readParcelable(Uri.class.getClassLoader());
        size = in.readLong();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        path = in.readString();
        orgImagePath = in.readString();
        imageCropScale = in.readFloat();
        displayName = in.readString();
        dateSort = in.readLong();
        hasBucketId = in.readByte() != 0;
        hasRealId = in.readByte() != 0;
    }

    /**
     * Used by fromPickerUriLite and as the fallback when parcel reading fails. All fields keep
     * Java defaults, so id is 0 and isCapture is false.
     */
    public AlbumItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchDispatcher.dispatch(new Object[]{dest, flags}, this, false, 14603, 14).isSupported) return;

        // Must mirror the Parcel constructor field for field. Both uris are written as nested
        // parcelables with flags 0.
        dest.writeLong(bucketId);
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, 0);
        dest.writeParcelable(cropUri, 0);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(path);
        dest.writeString(orgImagePath);
        dest.writeFloat(imageCropScale);
        dest.writeString(displayName);
        dest.writeLong(dateSort);
        dest.writeByte((byte) (hasBucketId ? 1 : 0));
        dest.writeByte((byte) (hasRealId ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Nullable
        @Override
        public AlbumItem createFromParcel(Parcel source) {
            PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{source}, this, false, 14602, 0);
            if (dispatch.isSupported) return (AlbumItem) dispatch.result;

            // Catching Throwable covers errors as well as exceptions. The resulting item has id 0,
            // null uris and a null mimeType.
            try {
                return new AlbumItem(source);
            } catch (Throwable throwable) {
                // 读取失败时返回空对象
                return new AlbumItem();
            }
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };

    @Override
    public String toString() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14603, 28);
        if (dispatch.isSupported) return (String) dispatch.result;

        return "AlbumItem{"
                + "bucketId=" + bucketId
                + ", id=" + id
                + ", mimeType='" + mimeType + '\''
                + ", uri=" + uri
                + ", size=" + size
                + ", duration=" + duration
                + ", width=" + width
                + ", height=" + height
                + ", path=" + path
                + '}';
    }

    @Override
    public int hashCode() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14603, 26);
        if (dispatch.isSupported) return (int) dispatch.result;

        // Hashes the same fields that equals compares, id and cropUri, so equal items hash alike.
        // For example, id 7 with a null cropUri gives 31 + 7 = 38.
        int result = 31 + Long.valueOf(id).hashCode();
        if (cropUri != null) {
            result = result * 31 + cropUri.hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{obj}, this, false, 14603, 25);
        if (dispatch.isSupported) return (boolean) dispatch.result;

        if (!(obj instanceof AlbumItem)) {
            return false;
        }
        AlbumItem item = (AlbumItem) obj;
        // Identity is id plus cropUri: two null cropUris match, but the same id with different
        // cropUris is unequal. Name, path and size are not compared; isSameMedia does that looser
        // check.
        return id == item.id
                && (cropUri != null && cropUri.equals(item.cropUri)
                || cropUri == null && item.cropUri == null);
    }

    /**
     * Newest first by dateSort, with ties broken by larger id first. A null item counts as date 0
     * and id 0. Dates 5000 and 3000 put the 5000 item first, and two items dated 5000 with ids 10
     * and 12 order 12 then 10.
     */
    private static final Comparator<AlbumItem> DATE_DESC_COMPARATOR = (a, b) -> {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{a, b}, null, true, 14603, 31);
        if (dispatch.isSupported) return (int) dispatch.result;

        final long dateA = a != null ? a.dateSort : 0L;
        final long dateB = b != null ? b.dateSort : 0L;
        int byDate = Long.compare(dateB, dateA);
        if (byDate != 0) {
            return byDate;
        }
        final long idA = a != null ? a.id : 0L;
        final long idB = b != null ? b.id : 0L;
        return Long.compare(idB, idA);
    };

    @Override
    public int getItemType() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14603, 27);
        if (dispatch.isSupported) return (int) dispatch.result;

        return isCapture() ? TYPE_CAPTURE : TYPE_PHOTO;
    }

    @Nullable
    public static String contentKey(@Nullable AlbumItem item) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{item}, null, true, 14603, 18);
        if (dispatch.isSupported) return (String) dispatch.result;

        if (item == null) {
            return null;
        }
        if (!TextUtils.isEmpty(item.displayName) && item.size > 0) {
            return item.displayName + "_" + item.size;
        }
        if (!TextUtils.isEmpty(item.displayName) && item.hasRealId && item.id > 0) {
            return item.displayName + "_id_" + item.id;
        }
        if (!TextUtils.isEmpty(item.path)) {
            return "path_" + item.path;
        }
        return null;
    }

    public static boolean isSameMedia(@Nullable AlbumItem first, @Nullable AlbumItem second) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{first, second}, null, true, 14603, 19);
        if (dispatch.isSupported) return (boolean) dispatch.result;

        // Capture placeholders never match anything. Items count as the same when they share a
        // real positive id, a non-empty content key, or a non-empty path, tested in that order.
        if (first == null || second == null || first.isCapture() || second.isCapture()) {
            return false;
        }
        if (first.hasRealId && second.hasRealId && first.id > 0 && second.id > 0 && first.id == second.id) {
            return true;
        }
        final String key1 = contentKey(first);
        final String key2 = contentKey(second);
        if (!TextUtils.isEmpty(key1) && key1.equals(key2)) {
            return true;
        }
        return !TextUtils.isEmpty(first.path) && first.path.equals(second.path);
    }

    /**
     * Records the signatures that isDuplicateMedia later looks up: the real id, content key and
     * path, each only when present. Capture items add nothing.
     */
    private static void indexMediaSignatures(@NonNull AlbumItem item, @NonNull Set<Long> ids,
                                             @NonNull Set<String> contentKeys, @NonNull Set<String> paths) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{item, ids, contentKeys, paths}, null, true, 14603, 21);
        if (dispatch.isSupported) return;

        if (item.isCapture()) {
            return;
        }
        if (item.hasRealId && item.id > 0) {
            ids.add(item.id);
        }
        final String key = contentKey(item);
        if (!TextUtils.isEmpty(key)) {
            contentKeys.add(key);
        }
        if (!TextUtils.isEmpty(item.path)) {
            paths.add(item.path);
        }
    }

    /**
     * Mirrors indexMediaSignatures: an item is a duplicate when its real id, content key or path
     * is already in the sets. Capture items are never duplicates, so every capture entry survives
     * a merge.
     */
    private static boolean isDuplicateMedia(@NonNull AlbumItem item, @NonNull Set<Long> ids,
                                            @NonNull Set<String> contentKeys, @NonNull Set<String> paths) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{item, ids, contentKeys, paths}, null, true, 14603, 22);
        if (dispatch.isSupported) return (boolean) dispatch.result;

        if (item.isCapture()) {
            return false;
        }
        if (item.hasRealId && item.id > 0 && ids.contains(item.id)) {
            return true;
        }
        final String key = contentKey(item);
        return (!TextUtils.isEmpty(key) && contentKeys.contains(key))
                || (!TextUtils.isEmpty(item.path) && paths.contains(item.path));
    }

    /**
     * Returns a new list holding every non-null item of first in order, even duplicates within
     * first, followed by each non-null item of second that matches nothing indexed so far. Second
     * items are indexed as they are added, so duplicates within second are dropped too. With real
     * ids, first [A id 1] and second [B id 1, C id 2, D id 2] give [A, C].
     */
    public static List<AlbumItem> mergeDedupe(List<AlbumItem> first, List<AlbumItem> second) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{first, second}, null, true, 14603, 20);
        if (dispatch.isSupported) return (List<AlbumItem>) dispatch.result;

        List<AlbumItem> results = new ArrayList<>();
        Set<Long> ids = new HashSet<>();
        Set<String> contentKeys = new HashSet<>();
        Set<String> paths = new HashSet<>();
        if (first != null) {
            for (AlbumItem item : first) {
                if (item == null) {
                    continue;
                }
                results.add(item);
                indexMediaSignatures(item, ids, contentKeys, paths);
            }
        }
        // An empty second list returns right after first is copied, skipping the duplicate checks.
        if (second == null || second.isEmpty()) {
            return results;
        }
        for (AlbumItem item : second) {
            if (item == null || isDuplicateMedia(item, ids, contentKeys, paths)) {
                continue;
            }
            results.add(item);
            indexMediaSignatures(item, ids, contentKeys, paths);
        }
        return results;
    }

    @NonNull
    public static List<AlbumItem> mergeDedupeAndSortByDate(@Nullable List<AlbumItem> pagePrefix,
                                                           @Nullable List<AlbumItem> merged) {
        // Merges, then sorts. If either step throws, only the non-null items of pagePrefix are
        // returned, in their original order, and merged is dropped.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{pagePrefix, merged}, null, true, 14603, 23);
        if (dispatch.isSupported) return (List<AlbumItem>) dispatch.result;

        try {
            return sortByDateDesc(mergeDedupe(pagePrefix, merged));
        } catch (Exception e) {
            List<AlbumItem> fallback = new ArrayList<>();
            if (pagePrefix != null) {
                for (AlbumItem item : pagePrefix) {
                    if (item != null) {
                        fallback.add(item);
                    }
                }
            }
            return fallback;
        }
    }

    @NonNull
    public static List<AlbumItem> sortByDateDesc(@Nullable List<AlbumItem> source) {
        // Always returns a new list and leaves source untouched. Null and empty input both give an
        // empty list.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{source}, null, true, 14603, 24);
        if (dispatch.isSupported) return (List<AlbumItem>) dispatch.result;

        if (source == null || source.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            // 按时间倒序排序（最新在最前），拍照项保持在最前
            List<AlbumItem> captures = new ArrayList<>();
            List<AlbumItem> photos = new ArrayList<>();
            for (AlbumItem item : source) {
                if (item == null) {
                    continue;
                }
                if (item.isCapture()) {
                    captures.add(item);
                } else {
                    photos.add(item);
                }
            }
            // Collections.sort is stable, so photos with equal date and id keep their input order.
            // Captures are never compared and keep their relative order.
            Collections.sort(photos, DATE_DESC_COMPARATOR);
            List<AlbumItem> sorted = new ArrayList<>(captures.size() + photos.size());
            sorted.addAll(captures);
            sorted.addAll(photos);
            return sorted;
        } catch (Exception e) {
            // On a sort failure the non-null items come back unsorted in input order, so captures
            // are then not necessarily first.
            List<AlbumItem> fallback = new ArrayList<>();
            for (AlbumItem item : source) {
                if (item != null) {
                    fallback.add(item);
                }
            }
            return fallback;
        }
    }
}
