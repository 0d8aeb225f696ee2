package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velvatra.android.luxalbum.model.AlbumItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Crops every item of a selection to the centred square of its image (the single-crop mode) and
 * writes each to its own output file, which becomes the item's cropUri.
 */
public class BitmapBatchCropUtils {

    private static final int MAX_SIDE = 2048;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * count files in the app's cache, one per item: luxalbum_crop_<time>_<index>.jpg.
     */
    public static ArrayList<String> buildOutputPaths(Context context, int count) {
        ArrayList<String> paths = new ArrayList<>();
        File dir = new File(context.getCacheDir(), "luxalbum_crop");
        dir.mkdirs();
        long time = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            paths.add(new File(dir, "luxalbum_crop_" + time + "_" + i + ".jpg").getAbsolutePath());
        }
        return paths;
    }

    public static ArrayList<String> createOutputs(Context context, int count) {
        return buildOutputPaths(context, count);
    }

    /**
     * An item that cannot be read or written keeps its cropUri; the callback always comes.
     */
    public static void batchCrop(Context context, ArrayList<AlbumItem> items, ArrayList<String> outputs,
                                 BitmapBatchCropCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            ArrayList<AlbumItem> result = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                AlbumItem item = items.get(i);
                if (i < outputs.size()) {
                    cropItem(context, item, outputs.get(i));
                }
                result.add(item);
            }
            main.post(() -> callback.onCropComplete(result));
        });
    }

    private static void cropItem(Context context, AlbumItem item, String output) {
        Uri source = item.cropUri != null ? item.cropUri : item.uri;
        try {
            Bitmap bitmap = BitmapLoadUtils.decodeSampled(context, source, MAX_SIDE);
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            try (FileOutputStream out = new FileOutputStream(output)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            item.cropUri = Uri.fromFile(new File(output));
        } catch (Exception e) {
            // the item keeps its source
        }
    }
}
