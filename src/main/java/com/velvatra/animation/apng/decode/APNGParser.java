/*
 * Checks for the PNG signature and detects APNG from a file, a path or a Reader by walking chunk
 * headers without decoding image data. The stream walk answers true on acTL, and false on IDAT,
 * IEND, a negative length, an early end of data or any IOException. APNGDecoder also uses isPng to
 * reject data that is not PNG.
 */
package com.velvatra.animation.apng.decode;

import com.velvatra.animation.io.Reader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 判断数据是否为 APNG：PNG 签名之后、第一个 IDAT 之前出现 acTL 块
 */
public final class APNGParser {

    /**
     * The 8-byte PNG file signature; APNGDecoder also writes it at the start of each rebuilt frame
     * PNG.
     */
    static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private APNGParser() {
    }

    static boolean isPng(byte[] data) {
        // Null, or data shorter than the signature, is not a PNG.
        if (data == null || data.length < 8) {
            return false;
        }
        for (int i = 0; i < 8; i++) {
            if (data[i] != PNG_SIGNATURE[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAPNG(String path) {
        return path != null && isAPNG(new File(path));
    }

    public static boolean isAPNG(File file) {
        // A null, missing or non-regular file gives false without opening anything.
        if (file == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            return isApng(in);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isApng(String path) {
        return isAPNG(path);
    }

    public static boolean isApng(final Reader reader) {
        try {
            // reset is called before reading, so the check starts from the reader's reset
            // position; if it fails the answer is false.
            reader.reset();
        } catch (IOException e) {
            return false;
        }
        return isApng(new InputStream() {
            private final byte[] one = new byte[1];

            @Override
            public int read() throws IOException {
                // Single-byte reads go through the same Reader call; any result other than one
                // byte read is reported as end of stream.
                return reader.read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return reader.read(b, off, len);
            }
        });
    }

    private static boolean isApng(InputStream in) {
        try {
            DataInputStream data = new DataInputStream(in);
            byte[] signature = new byte[8];
            data.readFully(signature);
            if (!isPng(signature)) {
                return false;
            }
            byte[] type = new byte[4];
            while (true) {
                // Each chunk header is a 4-byte big-endian length and a 4-byte type; running out
                // of data here throws EOFException, which gives false.
                int length = data.readInt();
                data.readFully(type);
                String name = new String(type, "ISO-8859-1");
                if ("acTL".equals(name)) {
                    return true;
                }
                // acTL has to come before the image data, so reaching IDAT or IEND first means a
                // plain PNG.
                if ("IDAT".equals(name) || "IEND".equals(name) || length < 0) {
                    return false;
                }
                // Skips the body plus the 4-byte CRC, computed as a long so a length near
                // Integer.MAX_VALUE cannot overflow.
                long skip = length + 4L;
                while (skip > 0) {
                    long n = data.skip(skip);
                    // skip may move fewer bytes than asked, so it repeats; a result of 0 or less
                    // is taken as the end of data.
                    if (n <= 0) {
                        return false;
                    }
                    skip -= n;
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}
