package com.velvatra.android.amumu.cache2;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where CacheManager keeps a business's files, and the business names it knows.
 */
public final class CacheConfig {

    /**
     * The app's private files directory.
     */
    public static final int TYPE_INTERNAL_FILES = 0;
    /**
     * The app's private cache directory, which the system may clear.
     */
    public static final int TYPE_INTERNAL_CACHE = 1;
    /**
     * The app's directory on external storage, or the private files directory without one.
     */
    public static final int TYPE_EXTERNAL_FILES = 2;

    @IntDef({TYPE_INTERNAL_FILES, TYPE_INTERNAL_CACHE, TYPE_EXTERNAL_FILES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheType {
    }

    @StringDef({"YuerLive", "BxBase"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BusinessName {
    }

    private CacheConfig() {
    }
}
