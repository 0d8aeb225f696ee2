/*
 * Holds decoded APNG frames by index in a small sliding window and moves frames evicted from it
 * into a pool of reusable bitmaps. put clears the window at frame 0, and otherwise evicts entries
 * outside the window once maxSize is reached. obtainBitmap takes a pooled bitmap with enough
 * allocation, reshaped and cleared, or allocates a new one.
 */
package com.app.imageloader.apng;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApngBitmapCache {

    public int maxSize = 2;
    public Map<Integer, Bitmap> bitmapsByIndex = new ConcurrentHashMap<>();
    public final Set<Bitmap> recycledBitmaps = Collections.synchronizedSet(new HashSet<Bitmap>());                //可复用的bitmap

    public void put(int index, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Frame 0 empties the window, and the removed bitmaps do not enter the pool.
        if (index == 0) {
            bitmapsByIndex.clear();
        } else if (bitmapsByIndex.size() >= maxSize) {
            Iterator<Integer> iterator = bitmapsByIndex.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                // Keeps keys in (index - maxSize, index]. With maxSize 2 holding {3, 4}, putting 5
                // evicts 3 and keeps 4.
                if (key <= index && index < maxSize + key) {
                    continue;
                }
                Bitmap b = bitmapsByIndex.get(key);
                iterator.remove();
                recycle(b);
            }
        }
        bitmapsByIndex.put(index, bitmap);
    }

    public boolean containsBitmap(Bitmap bitmap) {
        return bitmapsByIndex.containsValue(bitmap);
    }

    /**
     * 清理缓存
     */
    public void clear() {
        bitmapsByIndex.clear();
        recycledBitmaps.clear();
    }

    public Bitmap get(int index) {
        return bitmapsByIndex.get(index);
    }

    public Bitmap obtainBitmap(int width, int height) {
        Bitmap result;
        synchronized (recycledBitmaps) {
            Iterator<Bitmap> iterator = recycledBitmaps.iterator();
            result = null;
            while (iterator.hasNext()) {
                result = iterator.next();
                // An ARGB_8888 bitmap needs 4 bytes per pixel, so 100x100 requires 40000 bytes.
                if (result != null && result.getAllocationByteCount() >= (width * height * 4)) {
                    iterator.remove();
                    if (result.getWidth() != width || result.getHeight() != height) {
                        result.reconfigure(width, height, Bitmap.Config.ARGB_8888);
                    }

                    result.eraseColor(Color.TRANSPARENT); // 清空bitmap
                    return result;
                }
            }
        }

        try {
            // Returns null if the allocation runs out of memory.
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public void recycle(Bitmap bitmap) {
        // Bitmaps still shown in the window are not pooled.
        if (bitmap != null && !containsBitmap(bitmap)) {
            recycledBitmaps.add(bitmap);
        }
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public static final String cacheDirSuffix = ApngDrawable.TAG + "_cache";
}
