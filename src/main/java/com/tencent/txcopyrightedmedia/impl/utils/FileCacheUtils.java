/*
 * Maps HTTP resources to files in an AME tree under the app's private files directory. Subtitles
 * go under a subtitles folder; other resources go under urlcache/<cache key>/, named by an MD5 of
 * URL plus cache tag. writeCacheData stores a resource's bytes at that location, readFileBytes
 * reads a whole file back, and clearCacheDir removes the entire tree.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.content.Context;

import com.tencent.txcopyrightedmedia.TXCopyrightedMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 文件的缓存工具,根据http资源生成缓存文件
 */
public final class FileCacheUtils {
    /**
     * First checks for a file whose name joins "subtitles" and fileName directly. If none exists,
     * it returns the path inside the subtitles directory, whether or not that file exists.
     */
    public static File getSubtitleFile(final String fileName) {
        File destFile = null;
        final TXCopyrightedMedia mpsdk = TXCopyrightedMedia.instance();
        final Context app = mpsdk.getApplicationContext();
        final File baseDir = app.getFilesDir();
        final String fileDir = "AME" + File.separator + "subtitles" + fileName;
        destFile = new File(baseDir, fileDir);
        if (destFile.exists()) {
            return destFile;
        }
        return new File(baseDir, "AME" + File.separator + "subtitles" + File.separator + fileName);
    }

    /**
     * Subtitle resources are located by cache key alone; everything else uses the hashed layout.
     */
    public static File getCacheFile(final HttpResource httpRes) {
        if (httpRes instanceof SubtitleResource) {
            return getSubtitleFile(httpRes.getCacheKey());
        }
        return getHashedCacheFile(httpRes);
    }

    /**
     * Example: url "u" with tag "t" hashes the string "ut", giving AME/urlcache/<key>/<md5>. If
     * hashing throws or yields an empty string, a timestamp-plus-random name is used instead, and
     * a later lookup of the same resource produces a different name.
     */
    public static File getHashedCacheFile(final HttpResource httpRes) {
        try {
            final String hash = CryptoUtils.md5(httpRes.getUrl() + httpRes.getCacheTag());
            if (!hash.isEmpty()) {
                return new File(getUrlCacheDir(httpRes.getCacheKey()), hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File(getUrlCacheDir(httpRes.getCacheKey()), System.currentTimeMillis() + "_" + Math.random() * 10000);
    }

    /**
     * Removes subtitles and the URL cache alike, since both sit under AME.
     */
    public static void clearCacheDir() {
        final TXCopyrightedMedia mpsdk = TXCopyrightedMedia.instance();
        final Context app = mpsdk.getApplicationContext();
        final File baseDir = app.getFilesDir();
        final String cacheDir = "AME";
        PlaylistParser.deleteDir(new File(baseDir, cacheDir));
    }

    public static File getUrlCacheDir(final String key) {
        final TXCopyrightedMedia mpsdk = TXCopyrightedMedia.instance();
        final Context app = mpsdk.getApplicationContext();
        final File baseDir = app.getFilesDir();
        final String cacheDir = "AME" + File.separator + "urlcache" + File.separator + key + File.separator;
        return new File(baseDir, cacheDir);
    }

    /**
     * An existing file is deleted before writing; otherwise its parent directories are created
     * first.
     */
    public static void writeCacheData(final HttpResource httpRes) {
        final File file = getCacheFile(httpRes);
        if (file == null) {
            return;
        }
        if (file.exists()) {
            //delete
            file.delete();
        } else {
            file.getParentFile().mkdirs();
        }
        FileIO.writeBytes(file.getAbsolutePath(), httpRes.getData());
    }

    /**
     * Reads in 1 KB chunks and returns null when the file is missing or a read fails, so callers
     * must check the result.
     */
    public static byte[] readFileBytes(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        int len = 0;
        byte[] byteTemp = new byte[1024];
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            while ((len = fis.read(byteTemp)) != -1) {
                baos.write(byteTemp, 0, len);
            }
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
