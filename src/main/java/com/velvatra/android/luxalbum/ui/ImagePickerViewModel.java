/*
 * Loads the gallery's album list and the media cursor of a chosen album on a background thread and
 * publishes both through LiveData. loadAlbums runs queryAlbums, which makes one pass over
 * MediaStore's files table, newest first, to build the albums. selectAlbum asks AlbumMediaLoader
 * for the album's cursor and posts the same cursor to both cursor LiveData fields. Both the album
 * query and the cursor load filter by the mime types in SelectionSpec.
 */
package com.velvatra.android.luxalbum.ui;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.elralix.ui.viewmodel.RxViewModel;
import com.velvatra.android.luxalbum.collection.AlbumMediaLoader;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The picker's data: the albums (buckets) of the gallery, "all" first, and the media cursor of the
 * album chosen. Queries run off the main thread and post their results.
 */
public class ImagePickerViewModel extends RxViewModel {

    /**
     * Static and single-threaded, so every instance's queries run one at a time in the order they
     * were submitted, and results are posted in that order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final MutableLiveData<List<Album>> albums = new MutableLiveData<>();
    /**
     * The media of the album chosen last, for the image grid.
     */
    public final MutableLiveData<Cursor> eventLiveData = new MutableLiveData<>();
    /**
     * The same cursor, for the video grid.
     */
    public final MutableLiveData<Cursor> cursorLiveData = new MutableLiveData<>();

    public ImagePickerViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadAlbums() {
        // postValue is used because the value is set from the executor thread.
        EXECUTOR.execute(() -> albums.postValue(queryAlbums()));
    }

    public void selectAlbum(Album album) {
        EXECUTOR.execute(() -> {
            Cursor cursor = AlbumMediaLoader.newInstance(getApplication(), album, false,
                    SelectionSpec.getInstance().mimeTypes).loadInBackground();
            // A null cursor posts nothing, so observers keep the previously chosen album's cursor.
            if (cursor != null) {
                eventLiveData.postValue(cursor);
                cursorLiveData.postValue(cursor);
            }
        });
    }

    /**
     * One album per bucket with its newest item as cover, in the order of their newest items,
     * after an "all" album holding everything.
     */
    private List<Album> queryAlbums() {
        List<Album> result = new ArrayList<>();
        Set<MimeType> mimeTypes = SelectionSpec.getInstance().mimeTypes;
        List<String> args = new ArrayList<>();
        // Rows with size 0 are left out. Each mime type adds one placeholder, so two types give
        // "_size>0 AND mime_type IN (?,?)" with the two type strings as args.
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0");
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            selection.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append(" IN (");
            boolean first = true;
            for (MimeType type : mimeTypes) {
                selection.append(first ? "?" : ",?");
                args.add(type.toString());
                first = false;
            }
            selection.append(")");
        }
        // The Files table holds images and videos together, so a single query covers both.
        Uri queryUri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID, "bucket_id", "bucket_display_name"};
        // Insertion order is kept, and rows arrive newest first, so buckets end up ordered by
        // their newest item, and each bucket's first row becomes its cover.
        Map<String, Album> buckets = new LinkedHashMap<>();
        Uri allCover = null;
        int total = 0;
        try (Cursor cursor = getApplication().getContentResolver().query(queryUri, projection, selection.toString(),
                args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String bucketId = cursor.getString(1);
                    String bucketName = cursor.getString(2);
                    Uri itemUri = Uri.withAppendedPath(queryUri, String.valueOf(id));
                    total++;
                    // The first row is the newest match overall, so it becomes the cover of the
                    // "all" album.
                    if (allCover == null) {
                        allCover = itemUri;
                    }
                    // Rows without a bucket still count toward the "all" total but create no
                    // album.
                    if (bucketId == null) {
                        continue;
                    }
                    Album album = buckets.get(bucketId);
                    if (album == null) {
                        // A bucket's first row creates its album with count 1; each later row of
                        // that bucket calls addCaptureCount on that album.
                        buckets.put(bucketId, new Album(bucketId, itemUri, bucketName, 1));
                    } else {
                        album.addCaptureCount();
                    }
                }
            }
        } catch (Exception e) {
            // Any query failure yields an empty list, without even the "all" album.
            return result;
        }
        // When nothing matched, the "all" album has count 0 and a null cover.
        result.add(new Album(Album.ALBUM_ID_ALL, allCover, Album.ALBUM_NAME_ALL, total));
        result.addAll(buckets.values());
        return result;
    }
}
