package com.velvatra.android.doricdownload.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The index of downloaded Doric scripts (kept in shared preferences, one JSON entry per jsName)
 * and the lookup of a component's local copy: a downloaded file first, else a script bundled in
 * assets/doric.
 */
public class DoricCacheHelper {
    private static final String SP_NAME = "doric_component_cache";
    private static final String ASSET_DIR = "doric";

    private static SharedPreferences preferences() {
        return EnvironmentService.getInstance().getContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized HashMap<String, ComponentCacheData> loadComponentCache() {
        HashMap<String, ComponentCacheData> caches = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            try {
                ComponentCacheData data = JSON.parseObject((String) entry.getValue(), ComponentCacheData.class);
                if (data != null) {
                    caches.put(entry.getKey(), data);
                }
            } catch (Exception e) {
                // an unreadable entry counts as absent
            }
        }
        return caches;
    }

    public static synchronized ComponentCacheData getComponentCacheData(String jsName) {
        if (TextUtils.isEmpty(jsName)) {
            return null;
        }
        String json = preferences().getString(jsName, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, ComponentCacheData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void saveComponentCacheData(String jsName, ComponentCacheData data) {
        if (TextUtils.isEmpty(jsName) || data == null) {
            return;
        }
        preferences().edit().putString(jsName, JSON.toJSONString(data)).apply();
    }

    /**
     * The local copy of jsName: the downloaded file of its cache entry when that file is still
     * there, else assets/doric/jsName.js when the app bundles it, else an empty path.
     */
    public static VersionPath findVersionPath(String jsName) {
        ComponentCacheData data = getComponentCacheData(jsName);
        if (data != null && !data.isInternal && FileUtils.isFileExists(data.cachePath)) {
            return new VersionPath(data.version == null ? "" : data.version, data.cachePath, true);
        }
        String assetPath = ASSET_DIR + File.separator + jsName + ".js";
        if (assetExists(assetPath)) {
            String version = data != null && data.isInternal && data.version != null ? data.version : "";
            return new VersionPath(version, assetPath, false);
        }
        return new VersionPath();
    }

    /**
     * The downloaded file of a component of the given file type: the downloader stores it in the
     * type's cache dir under componentName/version.
     */
    public static VersionPath findVersionPathForCache(String componentName, String fileType) {
        VersionPath path = new VersionPath();
        if (TextUtils.isEmpty(componentName) || TextUtils.isEmpty(fileType)) {
            return path;
        }
        String dir = CacheManager.getInstance().getDir(0, fileType).getPath() + File.separator + componentName;
        List<File> files = FileUtils.listFilesInDir(dir);
        for (File file : files) {
            if (file.isFile() && !file.getName().startsWith("_")) {
                path.version = file.getName();
                path.path = file.getPath();
                path.isCacheData = true;
                break;
            }
        }
        return path;
    }

    /**
     * Deletes the downloaded scripts that no cache entry points at, in the current app version's
     * Doric cache dir, and drops the entries whose file is gone.
     */
    public static void cleanUnusedFiles(HashMap<String, ComponentCacheData> caches) {
        Set<String> used = new HashSet<>();
        for (Map.Entry<String, ComponentCacheData> entry : caches.entrySet()) {
            ComponentCacheData data = entry.getValue();
            if (data.isInternal) {
                continue;
            }
            if (FileUtils.isFileExists(data.cachePath)) {
                used.add(new File(data.cachePath).getPath());
            } else {
                synchronized (DoricCacheHelper.class) {
                    preferences().edit().remove(entry.getKey()).apply();
                }
            }
        }
        String root = CacheManager.getInstance().getCacheDir(0, "Doric",
                EnvironmentService.getInstance().getVersion(), false).getPath();
        for (File componentDir : FileUtils.listFilesInDir(root)) {
            for (File file : FileUtils.listFilesInDir(componentDir.getPath())) {
                if (!used.contains(file.getPath())) {
                    FileUtils.deleteFile(file);
                }
            }
        }
    }

    private static boolean assetExists(String assetPath) {
        File file = new File(assetPath);
        try {
            String[] names = EnvironmentService.getInstance().getContext().getAssets()
                    .list(file.getParent() == null ? "" : file.getParent());
            if (names != null) {
                for (String name : names) {
                    if (name.equals(file.getName())) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // unreadable assets count as absent
        }
        return false;
    }
}
