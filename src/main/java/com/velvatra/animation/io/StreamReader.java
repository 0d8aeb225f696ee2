/*
 * Copies a bounded prefix or a whole stream into a byte array. Both head overloads read until
 * count bytes arrive or the source stops, then shrink the array to what was read. On an
 * IOException they return an empty array, while readAll passes the exception up.
 */
package com.velvatra.animation.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取工具：从文件或流取前若干字节、或全部字节
 */
public final class StreamReader {

    private StreamReader() {
    }

    /**
     * Resets the reader first, so the bytes come from its start. A short source returns only what
     * was read: count 12 over 5 bytes gives 5 bytes.
     */
    public static byte[] head(Reader reader, int count) {
        byte[] bytes = new byte[count];
        int total = 0;
        try {
            reader.reset();
            while (total < count) {
                int n = reader.read(bytes, total, count - total);
                if (n <= 0) {
                    break;
                }
                total += n;
            }
        } catch (IOException e) {
            return new byte[0];
        }
        if (total < count) {
            byte[] part = new byte[total];
            System.arraycopy(bytes, 0, part, 0, total);
            return part;
        }
        return bytes;
    }

    /**
     * A null, missing or non-regular file gives an empty array, the same as a read error.
     */
    public static byte[] head(File file, int count) {
        if (file == null || !file.isFile()) {
            return new byte[0];
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[count];
            int total = 0;
            while (total < count) {
                int n = in.read(bytes, total, count - total);
                if (n <= 0) {
                    break;
                }
                total += n;
            }
            if (total < count) {
                byte[] part = new byte[total];
                System.arraycopy(bytes, 0, part, 0, total);
                return part;
            }
            return bytes;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns no bytes. The stream is closed in finally even
     * when a read throws, so the caller gives up ownership of it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
