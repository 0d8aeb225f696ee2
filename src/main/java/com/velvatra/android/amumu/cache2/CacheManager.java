/*
 * Builds a directory from three parts: the base dir for the storage type, then the business name,
 * then an optional sub-path. It wraps that directory in a CacheService. Every public getter
 * forwards to the four-argument getCacheService. Only getDir and calls with create=true make the
 * directory on disk. The base dir comes from the context that EnvironmentService holds.
 */
package com.velvatra.android.amumu.cache2;

import android.content.Context;

import com.velvatra.environment.EnvironmentService;

import java.io.File;

/**
 * Hands out where each business keeps its files: storage type / business name / sub-path.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public CacheService getCacheService(@CacheConfig.CacheType int type, @CacheConfig.BusinessName String businessName) {
        return getCacheService(type, businessName, null, false);
    }

    public CacheService getCacheService(@CacheConfig.CacheType int type, @CacheConfig.BusinessName String businessName, String subPath) {
        return getCacheService(type, businessName, subPath, false);
    }

    /**
     * @param create whether to make the directory now
     */
    public CacheService getCacheService(@CacheConfig.CacheType int type, @CacheConfig.BusinessName String businessName,
                                        String subPath, boolean create) {
        // Example: TYPE_INTERNAL_CACHE with "BxBase" and sub-path "img" gives
        // <cacheDir>/BxBase/img. A null or empty subPath stops at <cacheDir>/BxBase.
        File dir = new File(getBaseDir(type), businessName);
        if (subPath != null && !subPath.isEmpty()) {
            dir = new File(dir, subPath);
        }
        if (create && !dir.exists()) {
            // mkdirs also makes missing parents. Its result is not checked, so the returned path
            // may still not exist.
            dir.mkdirs();
        }
        return new CacheService(dir);
    }

    /**
     * This method and getCacheDir take a plain int and String without the annotation checks and
     * forward them unchanged.
     */
    public CacheService getCache(int type, String businessName, String subPath, boolean create) {
        return getCacheService(type, businessName, subPath, create);
    }

    public CacheService getCacheDir(int type, String businessName, String subPath, boolean create) {
        return getCacheService(type, businessName, subPath, create);
    }

    public CacheService getDir(int type, String businessName) {
        return getCacheService(type, businessName, null, true);
    }

    /**
     * Any type other than the cache and external constants falls to the private files dir,
     * including TYPE_INTERNAL_FILES or an unknown int. External storage also falls back there when
     * getExternalFilesDir returns null.
     */
    private File getBaseDir(int type) {
        Context context = EnvironmentService.getInstance().getContext();
        if (type == CacheConfig.TYPE_INTERNAL_CACHE) {
            return context.getCacheDir();
        }
        if (type == CacheConfig.TYPE_EXTERNAL_FILES) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external;
            }
        }
        return context.getFilesDir();
    }
}
