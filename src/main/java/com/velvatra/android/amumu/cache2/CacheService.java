package com.velvatra.android.amumu.cache2;

import java.io.File;

/**
 * One place CacheManager handed out: a path under the chosen storage, named by business and an
 * optional sub-path.
 */
public class CacheService {

    private final File file;

    public CacheService(File file) {
        this.file = file;
    }

    /**
     * The full path: a directory, or a file that prepare() makes room for.
     */
    public String getPath() {
        return file.getAbsolutePath();
    }

    public String getCachePath() {
        return getPath();
    }

    public String getRootPath() {
        return getPath();
    }

    /**
     * The path as a directory, made if it is not there.
     */
    public String getDirPath() {
        if (!file.exists()) {
            file.mkdirs();
        }
        return getPath();
    }

    /**
     * Makes the directories above the path, so a file can be written at it.
     */
    public boolean prepare() {
        File parent = file.getParentFile();
        return parent != null && (parent.exists() || parent.mkdirs());
    }
}
