/*
 * Stores and looks up downloaded resources in the m4a_uri_cache table. saveCache writes the bytes
 * to a hashed file and records its path with a null content column. loadCache returns the stored
 * blob, or reads the recorded file when the blob is empty.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 数据库缓存
 */
public final class MusicUriCache {
    public final StorageContext dbHelper;
    private final ServiceContainer dbManager;

    public MusicUriCache(StorageContext dbHelper, ServiceContainer dbManager) {
        this.dbHelper = dbHelper;
        this.dbManager = dbManager;
    }

    /**
     * The cache key fills music_id and the cache tag fills bitrate, so loadCache must be given the
     * tag as bitrate to find the row; REPLACE overwrites any row clashing on a unique constraint.
     */
    public final void saveCache(HttpResource response) {
        File cacheFile = FileCacheUtils.getHashedCacheFile(response);
        Object[] paramArray = {response.getUrl(), null, response.getCacheKey(), response.getCacheTag(), cacheFile.getAbsolutePath()};
        FileCacheUtils.writeCacheData(response);
        final String sql = "REPLACE INTO m4a_uri_cache ( url, content,music_id,bitrate,content_file_path) VALUES (?,?,?,?,?);";
        dbManager.getExecutor().execute(sql, paramArray);
    }

    /**
     * A null url returns null without querying. Only the first matching row is read, and query or
     * file errors also yield null.
     */
    public final byte[] loadCache(String url, String bitrate) {
        if (url == null) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM m4a_uri_cache WHERE url=? AND bitrate=?",
                    new String[]{url, bitrate});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    byte[] result = cursor.getBlob(cursor.getColumnIndex("content"));
                    if (result == null || result.length == 0) {
                        String path = cursor.getString(cursor.getColumnIndex("content_file_path"));

                        result = FileCacheUtils.readFileBytes(new File(path));
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
