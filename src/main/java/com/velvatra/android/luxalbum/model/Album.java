/*
 * Describes one gallery album by id, cover URI, display name and item count, built either from a
 * cursor row or from a Parcel. Two fixed ids mark the synthetic albums: all media and the
 * picker-granted set. The count is the only mutable field, and addCaptureCount raises it.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order.
 */
package com.velvatra.android.luxalbum.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * One media bucket (a folder of the gallery), or "all media", or the set of items the system
 * photo picker granted: id, cover, name and item count.
 */
public class Album implements Parcelable {

    /**
     * Held as strings so they compare directly with the bucket ids read from the cursor.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String ALBUM_ID_PICKER = String.valueOf(-2);
    public static final String ALBUM_NAME_ALL = "All";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_URI = "uri";

    private final String id;
    private final Uri coverUri;
    private final String displayName;
    private long count;

    public Album(String id, Uri coverUri, String displayName, long count) {
        this.id = id;
        this.coverUri = coverUri;
        this.displayName = displayName;
        this.count = count;
    }

    protected Album(Parcel source) {
        id = source.readString();
        // The order must match writeToParcel: id, cover, name, count.
        coverUri = source.readParcelable(Uri.class.getClassLoader());
        displayName = source.readString();
        count = source.readLong();
    }

    /**
     * Reads a row of the album cursor: bucket_id, bucket_display_name, the cover's uri column
     * and count.
     */
    public static Album valueOf(Cursor cursor) {
        // A null uri column becomes Uri.parse(""), so coverUri is never null when built here.
        String uri = cursor.getString(cursor.getColumnIndex(COLUMN_URI));
        // A missing count column gives index -1, and the album then reports a count of 0, which
        // isEmpty treats as empty.
        int countIndex = cursor.getColumnIndex(COLUMN_COUNT);
        return new Album(
                cursor.getString(cursor.getColumnIndex("bucket_id")),
                Uri.parse(uri != null ? uri : ""),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)),
                countIndex >= 0 ? cursor.getLong(countIndex) : 0);
    }

    public String getId() {
        return id;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public long getCount() {
        return count;
    }

    /**
     * Adds one to count, so an album that was empty stops being reported as empty after the first
     * call.
     */
    public void addCaptureCount() {
        count++;
    }

    /**
     * The context is not used; the name is returned exactly as it was stored.
     */
    public String getDisplayName(Context context) {
        return displayName;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    /**
     * The album of what the system photo picker granted, where items carry no bucket.
     */
    public boolean isPickerGranted() {
        return ALBUM_ID_PICKER.equals(id);
    }

    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(coverUri, 0);
        dest.writeString(displayName);
        dest.writeLong(count);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
