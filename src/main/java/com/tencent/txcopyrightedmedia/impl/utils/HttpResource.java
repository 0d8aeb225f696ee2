/*
 * Base class for a resource fetched by URL within a RequestContext. Subclasses supply getData and
 * getUrl. The helpers reach the context's ServiceContainer for the file cache and cache config,
 * returning null when the context or container is missing, and read the cache key and tag from the
 * context's CacheEntry. openConnection2 stores the connection it opens so that disconnect can
 * close it later.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpResource {
    protected RequestContext context;
    private HttpURLConnection connection;

    public abstract byte[] getData();

    public abstract String getUrl();

    public HttpResource(RequestContext requestContext) {
        this.context = requestContext;
    }

    public final RequestContext getContext() {
        return this.context;
    }

    public final MusicUriCache getFileCache() {
        if (this.context == null || this.context.container == null) {
            return null;
        }
        return this.context.container.fileCache;
    }

    public final CacheConfig2 getNetwork() {
        if (this.context == null || this.context.container == null) {
            return null;
        }
        return this.context.container.network;
    }

    /**
     * Whenever the context is set, its entry must be non-null.
     */
    public final String getCacheKey() {
        if (this.context != null) {
            return this.context.entry.key;
        }
        return null;
    }

    public final String getCacheTag() {
        if (this.context != null) {
            return this.context.entry.path;
        }
        return null;
    }

    /**
     * On IOException the field keeps its old value, so the result is the connection opened
     * earlier, or null if none was opened.
     */
    public final HttpURLConnection openConnection2() {
        try {
            this.connection = (HttpURLConnection) new URL(getUrl()).openConnection();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return this.connection;
    }

    public final void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }
}
