package com.velvatra.android.luxalbum.crop;

import androidx.annotation.NonNull;

import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;

/**
 * Called on the main thread once every item of a batch crop has its cropUri.
 */
public interface BitmapBatchCropCallback {

    void onCropComplete(@NonNull ArrayList<AlbumItem> list);
}
