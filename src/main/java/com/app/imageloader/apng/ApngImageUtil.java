package com.app.imageloader.apng;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ApngImageUtil {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    /**
     * True for a PNG file whose animation control chunk (acTL) comes before its first image data
     * chunk (IDAT), which is what makes it an animated PNG. Unreadable files and other formats give
     * false.
     */
    public static boolean isApng(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] signature = new byte[PNG_SIGNATURE.length];
            in.readFully(signature);
            for (int i = 0; i < PNG_SIGNATURE.length; i++) {
                if (signature[i] != PNG_SIGNATURE[i]) {
                    return false;
                }
            }
            byte[] type = new byte[4];
            while (true) {
                long length = in.readInt() & 0xFFFFFFFFL;
                in.readFully(type);
                String chunk = new String(type, "US-ASCII");
                if ("acTL".equals(chunk)) {
                    return true;
                }
                if ("IDAT".equals(chunk) || "IEND".equals(chunk)) {
                    return false;
                }
                // Chunk data plus its 4-byte CRC.
                long toSkip = length + 4;
                while (toSkip > 0) {
                    long skipped = in.skip(toSkip);
                    if (skipped <= 0) {
                        return false;
                    }
                    toSkip -= skipped;
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}
