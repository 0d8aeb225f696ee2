/*
 * Holds one downloaded byte payload with the key it was requested by and a CipherInfo
 * configuration; getUrl returns the key and getData returns the bytes, which stay null until
 * assigned.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

/**
 *  加密数据类
 */
public final class ConfiguredDataResponse extends HttpResource {
    public byte[] data;
    public String key;
    public CipherInfo config;

    public ConfiguredDataResponse(final RequestContext ctx, final String key, final CipherInfo config) {
        super(ctx);
        this.key = key;
        this.config = config;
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
