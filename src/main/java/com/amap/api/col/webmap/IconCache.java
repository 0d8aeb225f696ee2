/*
 * Supplies byte resources, each with a MIME type and a content encoding, for requested keys.
 * Marker bitmaps are PNG-encoded into the icons map under their descriptor id or the default
 * marker key, and every lookup checks that map first. Local keys are served only from the map,
 * while other keys are read from fileDir and then from assetDir. Access to icons is guarded by the
 * instance lock, but disk reads run outside it.
 */
package com.amap.api.col.webmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class IconCache {
    public final static String defaultMarkerKey = "localhost_amap_bimap:default_marker";

    /**
     * Maps a stripped key or descriptor id to its cached bytes; this class only adds entries and
     * never removes them.
     */
    public HashMap<String, CachedResource> icons;
    public String fileDir;
    public String assetDir;
    public Context context;

    public final CachedResource getResource(String key) {
        // The key is passed as both lookup key and path, so URL parsing is skipped and the type
        // and encoding are guessed from the key.
        return loadResource(key, key, null, null);
    }

    public final CachedResource loadResource(String url, String path, String mimeType, String encoding) {
        if (url == null) {
            return null;
        }

        String key = stripAssetPrefix(url);
        synchronized (this) {
            if (icons.containsKey(key)) {
                return icons.get(key);
            }
        }

        // A local key missing from the map is looked up again under the lock, so it yields null
        // unless another thread cached it between the two checks.
        if (isLocalResource(key)) {
            synchronized (this) {
                return icons.get(key);
            }
        }

        // Type and encoding are guessed only when both are null; if either one was given, both are
        // kept as passed.
        if (mimeType == null && encoding == null) {
            mimeType = getMimeType(key);
            encoding = getEncoding(key);
        }

        if (path == null) {
            path = getUrlPath(key);
        }

        // Prefer the file directory, fall back to the bundled assets.
        byte[] bytes = readFileBytes(path);
        if (bytes == null) {
            bytes = readAssetBytes(path);
        }

        if (bytes != null) {
            // Bytes read from disk are returned but not stored in icons, so every call for such a
            // key reads again.
            return new CachedResource(bytes, mimeType, encoding);
        }
        return null;
    }

    public final void cacheBitmap(BitmapDescriptor iconDescriptor) {
        if (iconDescriptor == null) {
            return;
        }

        try {
            // The descriptor id is the cache key, and an existing entry is kept, so a later bitmap
            // with the same id is not re-encoded.
            String id = iconDescriptor.getId();
            synchronized (this) {
                if (!icons.containsKey(id)) {
                    Bitmap bitmap = iconDescriptor.getBitmap();
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect. Any error,
                    // including a null bitmap, is printed and swallowed.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
                    icons.put(id, new CachedBitmap(byteStream.toByteArray(), "image/png", "", bitmap.getWidth(), bitmap.getHeight()));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void cacheDefaultMarker(String key) {
        try {
            synchronized (this) {
                // Only the fixed default marker key is accepted; any other key does nothing.
                if (!icons.containsKey(key) && defaultMarkerKey.equals(key)) {
                    Bitmap bitmap = BitmapDescriptorFactory.a().getBitmap();
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
                    icons.put(key, new CachedBitmap(byteStream.toByteArray(), "image/png", "", bitmap.getWidth(), bitmap.getHeight()));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public class CachedResource {

        public byte[] data;
        public String mimeType;
        public String contentEncoding;

        public CachedResource(byte[] data, String mimeType, String contentEncoding) {
            this.data = data;
            this.mimeType = mimeType;
            this.contentEncoding = contentEncoding;
        }
    }

    public static String stripAssetPrefix(String key) {
        return key.replace("file:///android_asset/", "");
    }

    public static boolean isLocalResource(String key) {
        return key.contains("localhost_amap_bimap");
    }

    public static String getEncoding(String key) {
        // The png test runs first, so a key containing both png and /maps is treated as a gzip
        // PNG.
        if (key.contains("png")) {
            return "gzip";
        }

        if (key.contains("/maps")) {
            return "gzip";
        }

        return "";
    }

    public static String getMimeType(String key) {
        // Matching is by substring anywhere in the key, and a key that matches neither test gets
        // an empty type.
        if (key.contains("png")) {
            return "image/png";
        }

        if (key.contains("/maps")) {
            return "application/javascript;charset=utf-8";
        }

        return "";
    }

    public static String getUrlPath(String key) {
        String urlStr = null;
        try {
            urlStr = new URL(key).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlStr;
    }

    public static String normalizePath(String path) {
        // Each non-overlapping double slash becomes one, so dir//a.png becomes dir/a.png.
        return path.replace("//", "/");
    }

    private static boolean hasParentSegment(String key) {
        if (key == null) {
            return false;
        }
        // Splits on both forward and back slashes, so a/../b and a\..\b are both caught.
        for (String segment : key.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    public final byte[] readAssetBytes(String key) {
        if (hasParentSegment(key)) {
            return null;
        }
        // Keys with a .. segment are refused first. The key is then joined to assetDir with the
        // platform separator, and doubled slashes are collapsed before reading.
        String path = normalizePath(assetDir + File.separator + key);
        return ResourceUtil2.readAsset(context, path);
    }

    public final byte[] readFileBytes(String key) {
        if (hasParentSegment(key)) {
            return null;
        }
        String path = normalizePath(fileDir + File.separator + key);
        return ResourceUtil2.readFile(path);
    }

    public final class CachedBitmap extends CachedResource {

        public int width;
        public int height;

        public CachedBitmap(byte[] data, String mimeType, String contentEncoding, int bitmapWidth, int bitmapHeight) {
            super(data, mimeType, contentEncoding);
            this.width = bitmapWidth;
            this.height = bitmapHeight;
        }
    }
}
