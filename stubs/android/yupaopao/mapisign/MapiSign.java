// Stand-in for the native API signing library: a SHA-256 signature over the sorted headers; bodies pass unciphered (the gateway's cipher can't be had).
package android.yupaopao.mapisign;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class MapiSign {

    public static String makeSignature(Context context, Map<String, String> headers) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(headers).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sha256(text.toString());
    }

    public static String makeBizTrace(Context context, String sign) {
        return sha256(sign + ":" + System.currentTimeMillis()).substring(0, 32);
    }

    /**
     * In this stub, encrypt only turns the body into UTF-8 bytes and decrypt hands back its input
     * unchanged, so bodies stay plain text, unlike the native library, which ciphers them.
     */
    public static byte[] encrypt(String body) {
        return body.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] decrypt(byte[] body) {
        return body;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
