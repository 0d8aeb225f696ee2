/*
 * Serves WebResourceResponse objects from bundled assets (IconCache) or from two file caches, and
 * refreshes downloaded script files. interceptRequest picks assets or fileCache by comparing their
 * stored js-version values once. loadFromStore and saveResource use the separate cacheStore, keyed
 * by URL plus MIME type and encoding. updateJs downloads an archive through CustomStyleTask only
 * when the offered version is newer than both known versions. It unpacks the archive into
 * fileCache and records the version with an MD5 check value that loadFileCacheVersion later
 * verifies. The enabled flag gates loadFromCache and saveResource, so it also turns off fileCache
 * lookups.
 */
package com.amap.api.col.webmap;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.amap.api.maps.AMapCallback;

import java.io.ByteArrayInputStream;
import java.util.Map;

public final class DiskCache {

    public Context context;
    public CustomStyleTask updateTask;
    /**
     * When set, updateJs refuses to start, and a download in progress stops before writing further
     * files.
     */
    public boolean updating;
    public IconCache assets;
    public FileCache fileCache;
    /**
     * Set once isNeedUseAssets has compared versions; useAssets then holds the cached answer.
     */
    public boolean versionChecked;
    public boolean enabled;
    public boolean useAssets;
    public String assetsVersion;
    /**
     * Loaded lazily and kept once non-null; it falls back to "0.0.0" when the stored MD5 does not
     * match.
     */
    public String fileCacheVersion;
    /**
     * Used only by saveResource and loadFromStore, and cleared only by an update with reason 1.
     */
    public FileCache cacheStore;

    /**
     * Wraps a bundled resource's bytes. A non-null mimeType or encoding from the caller overrides
     * the resource's own value, and a missing resource yields null.
     */
    public static WebResourceResponse buildAssetResponse(IconCache assets, String url, String urlKey, String mimeType, String encoding) {
        IconCache.CachedResource resource = assets.loadResource(url, urlKey, mimeType, encoding);
        if (resource == null) {
            return null;
        }

        String resMimeType = resource.mimeType;
        String resEncoding = resource.contentEncoding;

        if (mimeType != null) {
            resMimeType = mimeType;
        }
        if (encoding != null) {
            resEncoding = encoding;
        }
        return new WebResourceResponse(resMimeType, resEncoding, new ByteArrayInputStream(resource.data));
    }

    /**
     * Reads two layouts. If a string entry exists for the URL, it holds the MIME type and
     * encoding, and the body sits under makeResourceKey of all three. Otherwise the body is read
     * under the URL itself, as updateJs writes script files, and is returned with empty type and
     * encoding.
     */
    public final WebResourceResponse loadFromCache(FileCache fileCache, String url) {
        if (!enabled) {
            return null;
        }
        if (url == null) {
            return null;
        }
        if (fileCache != null) {
            String cacheKey = fileCache.getString(url);
            if (cacheKey == null) {
                byte[] data = fileCache.getBytes(url);
                if (data != null) {
                    return new WebResourceResponse("", "", new ByteArrayInputStream(data));
                }
            } else {
                String mimeType = "";
                String encoding = "";
                // Example: saveResource(u, "text/css", null, ...) stored "text/css_--_--_--__".
                // That splits into "text/css" and "_", the "_" becomes "", and the body is read
                // from u + "text/css".
                String customData[] = cacheKey.split("_--_--_--_");
                // With any other split count both values stay empty, and the body key reduces to
                // the bare URL.
                if (customData.length == 2) {
                    mimeType = customData[0];
                    encoding = customData[1];
                    if (mimeType.equals("_")) {
                        mimeType = "";
                    }
                    if (encoding.equals("_")) {
                        encoding = "";
                    }
                }
                String realUrl = makeResourceKey(url, mimeType, encoding);
                byte[] data = fileCache.getBytes(realUrl);
                if (data != null) {
                    return new WebResourceResponse(mimeType, encoding, new ByteArrayInputStream(data));
                }
            }
        }
        return null;
    }

    /**
     * Writes two entries that match what loadFromCache reads: the type/encoding pair under the
     * URL, and the body under URL + type + encoding. A null type or encoding is stored as "_" in
     * the pair and as "" in the body key.
     */
    public final void saveResource(String url, String mimeType, String encoding, byte[] data) {
        if (!enabled) {
            return;
        }
        if (url != null && data != null && cacheStore != null) {
            String cacheValue = makeCacheKey(mimeType, encoding);
            cacheStore.putString(url, cacheValue);
            String cacheKey = makeResourceKey(url, mimeType, encoding);
            cacheStore.putBytes(cacheKey, data);
        }
    }

    public final WebResourceResponse loadFromStore(String url) {
        return loadFromCache(cacheStore, url);
    }

    /**
     * Assets are looked up with the full url, while fileCache is looked up by urlKey. When assets
     * are chosen but none are set, the result is null.
     */
    public final WebResourceResponse interceptRequest(String url, String urlKey, String mimeType, String encoding) {
        boolean needUse = isNeedUseAssets();
        if (needUse) {
            if (assets != null) {
                return buildAssetResponse(assets, url, urlKey, mimeType, encoding);
            }
        } else {
            return loadFromCache(fileCache, urlKey);
        }
        return null;
    }

    /**
     * Static accessors used by the anonymous callback inside updateJs.
     */
    public static boolean isUpdating(DiskCache diskCache) {
        return diskCache.updating;
    }

    public static void forceClearFileCache(DiskCache diskCache) {
        diskCache.clearFileCache();
    }

    public static void forceClearCacheStore(DiskCache diskCache) {
        diskCache.clearCacheStore();
    }

    public static FileCache getFileCache(DiskCache diskCache) {
        return diskCache.fileCache;
    }

    /**
     * Passes false to the callback at once when a download is in progress, the version is null, or
     * the offered version is not newer than both the bundled and the cached one. Otherwise the
     * answer comes after the download task runs.
     */
    public final void updateJs(String newVersion, String styleId, int reason, AMapCallback<Boolean> callback) {
        if (updating) {
            if (callback != null) {
                callback.a(Boolean.FALSE);
            }
            return;
        }
        if (newVersion == null) {
            if (callback != null) {
                callback.a(Boolean.FALSE);
            }
            return;
        }
        loadAssetsVersion(); //加载apk本地的js静态文件的版本号
        loadFileCacheVersion(); //加载缓存到本地的js静态文件的版本号

        //判断需要更新的js版本是否比apk本地的js静态文件版本还有缓存到本地的js静态文件的版本要新，才进行更新
        int checkAssetsVersion = ResourceUtil2.compareVersion(newVersion, assetsVersion);
        int checkFileCacheVersion = ResourceUtil2.compareVersion(newVersion, fileCacheVersion);
        // Both comparisons must be positive; a zero or negative result against either version
        // skips the download.
        boolean needUpdate = (checkAssetsVersion > 0 && checkFileCacheVersion > 0);
        if (MapConfig.enabled) {
            MapLog.log(111, "updateJsVersion  version " + newVersion + " assetsJsVersion " + assetsVersion + " fileCacheVersion " + fileCacheVersion);
            MapLog.log(111, "updateJsVersion needUpdate " + needUpdate);
        }
        if (needUpdate) {
            // The previous task is released, dropping its request and context, before it is
            // replaced.
            if (updateTask != null) {
                updateTask.release();
            }
            if (MapConfig.enabled) {
                MapLog.log(111, "start download new js version " + styleId);
                MapLog.log(111, "clean js cache reason " + reason);
            }
            updateTask = new CustomStyleTask(context, new AMapCallback<CustomStyleRequest.StyleData>() {
                @Override
                public final void a(CustomStyleRequest.StyleData data) {
                    handleResult(data);
                }

                public final void handleResult(CustomStyleRequest.StyleData data) {
                    if (MapConfig.enabled) {
                        ResourceUtil2.printLog("JAVA-JS数据下载完成");
                    }
                    // The updating flag is checked again after the download, after each file and
                    // after the loop, so setting it stops the write part-way; each early exit
                    // passes false.
                    if (isUpdating(DiskCache.this)) {
                        notifyResult(false);
                        return;
                    }
                    if (data != null && data.data != null) {
                        if (MapConfig.enabled) {
                            MapLog.log(111, "start unzip new js file ");
                        }
                        Map<String, byte[]> jsData = FileIoUtils.unzipToMap(data.data);
                        // unzipToMap gives null for an entry with an unsafe path, and an empty map
                        // for gzip or unreadable input. Either case aborts before any cache is
                        // cleared.
                        if (jsData == null || jsData.size() == 0) {
                            if (MapConfig.enabled) {
                                MapLog.log(112, "js file is null, when udpate js file!!");
                            }
                            notifyResult(false);
                            return;
                        }
                        // Reason 0 clears only fileCache, reason 1 clears fileCache and
                        // cacheStore, and any other value keeps both before the new files are
                        // written.
                        if (reason == 0) {
                            forceClearFileCache(DiskCache.this);
                        } else if (reason == 1) {
                            forceClearFileCache(DiskCache.this);
                            forceClearCacheStore(DiskCache.this);
                        }
                        if (MapConfig.enabled) {
                            MapLog.log(111, "clear cache finish!! reason " + reason);
                        }
                        for (String key : jsData.keySet()) {
                            if (isUpdating(DiskCache.this)) {
                                notifyResult(false);
                                return;
                            }
                            byte[] dataBytes = jsData.get(key);
                            if (dataBytes != null) {
                                String fileName = key;
                                // Adds a leading slash, e.g. "js/main.js" is stored as
                                // "/js/main.js", so keys have one form whether or not the archive
                                // used a leading slash.
                                if (!fileName.startsWith("/")) {
                                    fileName = "/" + fileName;
                                }
                                if (MapConfig.enabled) {
                                    MapLog.log(111, "save new js file " + fileName + " len " + dataBytes.length);
                                }
                                getFileCache(DiskCache.this).putBytes(fileName, dataBytes);
                            }
                        }
                        if (isUpdating(DiskCache.this)) {
                            notifyResult(false);
                            return;
                        }

                        // This is the version CustomStyleTask stamped on the result. Storing it
                        // with its MD5 lets loadFileCacheVersion accept it.
                        String newVersion = data.version;
                        if (newVersion != null) {
                            //保存新版js的版本号
                            String verMd5 = Md5Util.getMd5(newVersion);
                            getFileCache(DiskCache.this).putString("js-version", newVersion);
                            getFileCache(DiskCache.this).putString("js-version-md5", verMd5);
                            if (MapConfig.enabled) {
                                MapLog.log(111, "save new js version " + newVersion + " verMd5 " + verMd5);
                            }
                        }
                        if (MapConfig.enabled) {
                            ResourceUtil2.printLog("JAVA-JS数据解压更新完成");
                        }
                        notifyResult(true);
                        return;
                    }
                    notifyResult(false);
                }

                public final void notifyResult(boolean hasUpdate) {
                    if (callback != null) {
                        callback.a(hasUpdate);
                    }
                }
            }, styleId, newVersion);
            updateTask.schedule();
        } else {
            if (callback != null) {
                callback.a(Boolean.FALSE);
            }
        }
    }

    /**
     * Decides once per instance and caches the answer. While fileCacheVersion is still null, for
     * example with no fileCache, it returns true without caching, so the check repeats on the next
     * call.
     */
    public final boolean isNeedUseAssets() {
        if (versionChecked) {
            return useAssets;
        }
        loadAssetsVersion();
        loadFileCacheVersion();
        if (fileCacheVersion == null) {
            return true;
        }
        int checkVersion = ResourceUtil2.compareVersion(assetsVersion, fileCacheVersion);
        // Ties go to the bundled assets; fileCache is used only when its version compares higher.
        useAssets = checkVersion >= 0;
        versionChecked = true;
        if (MapConfig.enabled) {
            MapLog.log(111, "version assets " + assetsVersion + " fileCacheVersion " + fileCacheVersion);
            MapLog.log(111, "isNeedUseAssets checkflag " + checkVersion + " isNeedUseAssets " + useAssets);
        }
        return useAssets;
    }

    /**
     * Runs only while fileCacheVersion is null and fileCache exists. The stored version, with
     * newlines removed and trimmed, is accepted only if its MD5 equals the stored js-version-md5.
     * A missing check value or a mismatch yields "0.0.0".
     */
    public final void loadFileCacheVersion() {
        if (fileCacheVersion == null && fileCache != null) {
            String md5OfNewVersion = fileCache.getString("js-version-md5");
            String verString = fileCache.getString("js-version");
            if (verString != null) {
                verString = verString.replace("\n", "").trim();
            }
            String md5ofVer = Md5Util.getMd5(verString);
            if (md5OfNewVersion != null && md5OfNewVersion.equals(md5ofVer)) {
                fileCacheVersion = verString;
            } else {
                verString = "0.0.0";
                fileCacheVersion = verString;
            }
        }
    }

    //加载apk本地的js静态文件的版本号
    public final void loadAssetsVersion() {
        if (assetsVersion == null
                && assets != null) {
            IconCache.CachedResource resource = assets.getResource("js-version");
            if (resource != null && resource.data != null) {
                // Decodes with the platform default charset and trims whitespace. A missing
                // resource leaves assetsVersion null, so a later call tries again.
                assetsVersion = new String(resource.data).trim();
            }
        }
    }

    public final void clearFileCache() {
        if (fileCache != null) {
            fileCache.clear();
        }
    }

    public final void clearCacheStore() {
        if (cacheStore != null) {
            cacheStore.clear();
        }
    }

    /**
     * Null parts become "_" so the separator always has text on both sides; e.g. (null, "gzip")
     * gives "__--_--_--_gzip", which loadFromCache splits back into "_" and "gzip".
     */
    public static String makeCacheKey(String mimeType, String encoding) {
        if (mimeType == null) {
            mimeType = "_";
        }
        if (encoding == null) {
            encoding = "_";
        }
        StringBuilder sb = new StringBuilder(128);
        sb.append(mimeType);
        sb.append("_--_--_--_");
        sb.append(encoding);
        return sb.toString();
    }

    /**
     * Concatenates with no separator. A null url gives null, and a null type or encoding counts as
     * empty, e.g. ("/a.css", "text/css", null) gives "/a.csstext/css".
     */
    public static String makeResourceKey(String url, String mimeType, String encoding) {
        if (url == null) {
            return null;
        }
        if (mimeType == null) {
            mimeType = "";
        }
        if (encoding == null) {
            encoding = "";
        }
        StringBuilder sb = new StringBuilder(128);
        sb.append(url);
        sb.append(mimeType);
        sb.append(encoding);
        return sb.toString();
    }
}
