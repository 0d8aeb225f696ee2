/*
 * Holds the method, key and IV read from a playlist's #EXT-X-KEY line.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

public final class CipherInfo {
    public byte[] iv;
    public byte[] key;
    public String method;
}
