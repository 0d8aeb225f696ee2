/*
 * Recognises WebP data from its first twelve bytes. Those bytes come from a path, a file or a
 * Reader through StreamReader.head, and every public overload ends in the private byte check.
 */
package com.velvatra.animation.webp.decode;

import com.velvatra.animation.io.Reader;
import com.velvatra.animation.io.StreamReader;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * 判断数据是否为 WebP：RIFF 容器，格式标记为 "WEBP"
 */
public final class WebPParser {

    private WebPParser() {
    }

    /**
     * Bytes 0 to 3 must read RIFF and bytes 8 to 11 WEBP, and bytes 4 to 7 are not checked.
     * ISO-8859-1 maps each byte to one char. A shorter head, such as the empty array from a failed
     * read, gives false.
     */
    private static boolean isWebP(byte[] head) {
        return head.length >= 12
                && "RIFF".equals(new String(head, 0, 4, StandardCharsets.ISO_8859_1))
                && "WEBP".equals(new String(head, 8, 4, StandardCharsets.ISO_8859_1));
    }

    public static boolean isWebP(String path) {
        return path != null && isWebP(new File(path));
    }

    public static boolean isWebP(File file) {
        return isWebP(StreamReader.head(file, 12));
    }

    public static boolean isWebP(Reader reader) {
        return isWebP(StreamReader.head(reader, 12));
    }
}
