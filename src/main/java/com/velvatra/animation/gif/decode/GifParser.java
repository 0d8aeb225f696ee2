/*
 * Detects GIF data by reading the first 6 bytes from a file, a path or a Reader and comparing
 * them, as ISO-8859-1 text, with the two GIF signatures.
 */
package com.velvatra.animation.gif.decode;

import com.velvatra.animation.io.Reader;
import com.velvatra.animation.io.StreamReader;

import java.io.File;

/**
 * 判断数据是否为 GIF：以 "GIF87a" 或 "GIF89a" 开头
 */
public final class GifParser {

    private GifParser() {
    }

    private static boolean isGif(byte[] head) {
        // Fewer than 6 bytes cannot hold a signature.
        if (head.length < 6) {
            return false;
        }
        String magic = new String(head, 0, 6, java.nio.charset.StandardCharsets.ISO_8859_1);
        return "GIF87a".equals(magic) || "GIF89a".equals(magic);
    }

    public static boolean isGif(String path) {
        // A null path gives false before any file is opened.
        return path != null && isGif(new File(path));
    }

    public static boolean isGif(File file) {
        return isGif(StreamReader.head(file, 6));
    }

    public static boolean isGif(Reader reader) {
        return isGif(StreamReader.head(reader, 6));
    }
}
