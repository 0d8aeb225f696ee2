package com.velvatra.android.doricdownload.utils;

/**
 * Decryption of the bundled Doric scripts. The key is not part of this code, so nothing is
 * decrypted: an empty result tells the callers to read the script as plain text.
 */
public class AESDecrypt {

    public static String decrypt(String content) {
        return "";
    }
}
