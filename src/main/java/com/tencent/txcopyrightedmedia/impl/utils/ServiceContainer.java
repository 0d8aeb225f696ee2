/*
 * Builds the shared services from an Android Context. The file cache, cache index, stats and cache
 * config are created at construction, and the task executor is created on the first getExecutor
 * call. MusicUriCache receives this container before the later fields are assigned, so those
 * fields are still null while its constructor runs.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.content.Context;

public final class ServiceContainer {
    public final CacheIndex cacheIndex;
    private final StorageContext context;
    public final FileCacheUtils stats;
    public final MusicUriCache fileCache;
    private TaskExecutor2 executor;
    public final CacheConfig2 network;

    public final TaskExecutor2 getExecutor() {
        if (this.executor == null) {
            this.executor = new TaskExecutor2(this.context);
        }
        return this.executor;
    }

    public ServiceContainer(Context context) {
        this.context = new StorageContext(context);
        this.fileCache = new MusicUriCache(this.context, this);
        this.cacheIndex = new CacheIndex(this.context);
        this.stats = new FileCacheUtils();
        this.network = new CacheConfig2(context);
    }
}
