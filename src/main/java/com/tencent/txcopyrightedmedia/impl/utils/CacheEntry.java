/*
 * Holds one cache record: the key, the source URL, the storage tag kept in path, and a token and
 * nonce generated for each new record, which BgmTrack hex-decodes to decrypt playlist keys.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

public final class CacheEntry {
    public boolean dirty;
    public String key;
    public String nonce;
    public String path;
    public int retries;
    public String token;
    public long updatedAt;
    public String url;
    public String checksum;

    public CacheEntry(String id, String url, String tag) {
        this.key = id;
        this.url = url;
        this.checksum = null;
        this.path = tag;
        this.retries = 0;
        this.token = CryptoUtils.generateToken();
        this.nonce = CryptoUtils.generateToken();
    }

    public CacheEntry() {
    }
}
