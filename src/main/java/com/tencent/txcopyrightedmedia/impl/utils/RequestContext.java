/*
 * Ties a fetch to its cache record. The constructor looks the entry up by id and path and creates
 * a new one when it is absent; an existing entry whose URL differs from the requested name gets
 * the new URL and is marked dirty. cancelled is volatile so that another thread can stop a running
 * load.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.text.TextUtils;

public final class RequestContext {
    public volatile boolean cancelled;
    public ServiceContainer container;
    public CacheEntry entry;
    public final FetchParams params;
    public boolean reused;
    public boolean fromCache;

    public RequestContext(ServiceContainer container, FetchParams params) {
        this.container = container;
        this.params = params;
        this.entry = container.cacheIndex.find(params.id, params.path);
        if (this.entry == null) {
            this.entry = new CacheEntry(params.id, params.name, params.path);
        } else if (!TextUtils.equals(params.name, this.entry.url)) {
            this.entry.dirty = true;
            this.entry.url = params.name;
        }
    }
}
