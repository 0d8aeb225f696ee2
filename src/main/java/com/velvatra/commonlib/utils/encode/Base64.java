/*
 * Builds the standard Base64 alphabet tables once at class load. ENCODE_TABLE maps 0..63 to
 * 'A'-'Z', 'a'-'z', '0'-'9', '+' and '/', and DECODE_TABLE inverts that mapping for ASCII codes.
 */
package com.velvatra.commonlib.utils.encode;

/**
 * Base64 lookup tables.
 */
public final class Base64 {

    /**
     * Covers codes 0..127 only, so looking up a char of 128 or above is out of bounds.
     */
    public static final byte[] DECODE_TABLE = new byte[128];
    public static final char[] ENCODE_TABLE = new char[64];

    static {
        for (int i = 0; i < 128; ++i) {
            // 0xFF marks every code outside the alphabet, including '='.
            DECODE_TABLE[i] = (byte) 0xFF;
        }
        for (int i = 'Z'; i >= 'A'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; --i) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;
        for (int i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        // The bound i + j <= 51 makes i run from 0 to 25, filling slots 26..51 with 'a'..'z'.
        for (int i = 0, j = 26; i + j <= 51; ++i) {
            ENCODE_TABLE[i + j] = (char) ('a' + i);
        }
        for (int i = 0, j = 52; i + j <= 61; ++i) {
            ENCODE_TABLE[i + j] = (char) ('0' + i);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
