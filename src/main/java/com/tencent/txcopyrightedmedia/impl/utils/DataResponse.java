/*
 * Pairs a byte payload with its request key; getUrl returns the key, and getData returns the data
 * field, which is null until assigned.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

/**
 * 数据资源类
 */
public final class DataResponse extends HttpResource {
    public byte[] data;
    public String key;

    public DataResponse(final RequestContext ctx, final String key) {
        super(ctx);
        this.key = key;
    }

    @Override
    public final byte[] getData() {
        return data;
    }

    @Override
    public final String getUrl() {
        return key;
    }
}
