/*
 * File and archive helpers that read a whole file or stream into memory, create files and parent
 * directories, overwrite a file, and unpack an in-memory zip archive into a name-to-bytes map.
 * Most failures show up as null, false or an empty map; only readStream and openArchiveStream let
 * IOException escape. unzipToMap picks the stream type with isGzip, reads each entry through
 * readStream, and rejects entry names that isSafePath does not accept.
 */
package com.amap.api.col.webmap;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileIoUtils {

    public static boolean writeBytes(File file, byte[] bytes) {
        return writeFile(file, bytes);
    }

    public static boolean fileExists(String filePath) {
        File file = toFile(filePath);
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    /**
     * Returns null for an unavailable file or on IOException, and an empty array if no channel is
     * obtained. The buffer is sized to the file length cast to int and filled by repeated reads
     * until read returns zero or end of stream.
     */
    public static byte[] readFileBytes(File file) {
        if (!isFileAvailable(file)) {
            return null;
        }
        FileChannel fc = null;
        try {
            RandomAccessFile rf = new RandomAccessFile(file, "r");
            fc = rf.getChannel();
            if (fc == null) {
                Log.e("FileIOUtils", "fc is null.");
                return new byte[0];
            }
            ByteBuffer buf = ByteBuffer.allocate((int) fc.size());
            while (fc.read(buf) > 0) {
                // no op
            }
            return buf.array();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies until end of stream in 1 KB chunks. For a ZipInputStream, end of stream is the end of
     * the current entry, which is how unzipToMap reads one entry per call. Only the internal
     * buffer is closed, so the input stays open for the caller.
     */
    public static byte[] readStream(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }

        byte[] data = new byte[1024];
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            int len;
            while ((len = in.read(data)) != -1) {
                buf.write(data, 0, len);
            }

            return buf.toByteArray();
        } catch (IOException e) {
            throw e;
        } finally {
            closeQuietly(buf);
        }
    }

    public static void closeQuietly(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (Throwable t) {
        }
    }

    public static File toFile(String path) {
        if (isBlank(path)) {
            return null;
        }
        return new File(path);
    }

    /**
     * True for null, empty or all-whitespace text, as judged by Character.isWhitespace.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * Rejects any name containing "..", a backslash or a percent sign.
     */
    public static boolean isSafePath(String path) {
        return !path.contains("..") && !path.contains("\\") && !path.contains("%");
    }

    /**
     * Null or empty input gives an empty map, and directory entries are skipped. A name that fails
     * isSafePath makes it return null. An IOException on one entry skips only that entry, and any
     * other error returns the entries read so far. Gzip input opens a GZIPInputStream, which is
     * not a ZipInputStream, so it yields an empty map.
     */
    public static Map<String, byte[]> unzipToMap(byte[] data) {
        Map<String, byte[]> map = new HashMap<>();
        if (data == null || data.length == 0) {
            return map;
        }
        InputStream in = null;
        try {
            in = openArchiveStream(data);
            if (in instanceof ZipInputStream) {
                ZipEntry entry;
                ZipInputStream zipIn = (ZipInputStream) in;
                while ((entry = zipIn.getNextEntry()) != null) {
                    if (!entry.isDirectory()) {
                        try {
                            String name = entry.getName();
                            if (!isSafePath(name)) {
                                Log.e("gzip compress error.", "gzip name contains ../ " + name);
                                return null;
                            }
                            byte[] bytes = readStream(zipIn);
                            if (bytes != null) {
                                map.put(name, bytes);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    zipIn.closeEntry();
                }
            }
            return map;
        } catch (Throwable t) {
            Log.e("gzip compress error.", t.getMessage());
            return map;
        } finally {
            closeArchiveStream(in);
        }
    }

    public static InputStream openArchiveStream(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayInputStream bIn = new ByteArrayInputStream(data);
        if (isGzip(data)) {
            return new GZIPInputStream(bIn);
        }
        return new ZipInputStream(bIn);
    }

    /**
     * Closes the current zip entry before the stream itself; errors while closing are ignored.
     */
    public static void closeArchiveStream(InputStream in) {
        if (in != null) {
            try {
                if (in instanceof ZipInputStream) {
                    ((ZipInputStream) in).closeEntry();
                }
                in.close();
            } catch (Throwable t) {
            }
        }
    }

    public static boolean isGzip(byte[] data) {
        // gzip data starts with the magic bytes 0x1f 0x8b
        int magic = (data[0] << 8) | (data[1] & 0xff);
        return (magic == 0x1f8b);
    }

    /**
     * When exists() is false, it checks again through the absolute path.
     */
    public static boolean isFileAvailable(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        return fileExists(file.getAbsolutePath());
    }

    /**
     * An existing path counts only if it is a regular file. Otherwise the parent directories are
     * created first, so a path with no parent fails.
     */
    public static boolean createFileIfMissing(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null bytes or a file that cannot be created give false. The stream is opened without append,
     * which truncates the file, and force(true) pushes content and metadata to storage before true
     * is returned.
     */
    public static boolean writeFile(File file, byte[] bytes) {
        if (bytes == null) {
            Log.e("FileIOUtils", "bytes is null.");
            return false;
        }
        if (!createFileIfMissing(file)) {
            Log.e("FileIOUtils", "create file <" + file + "> failed.");
            return false;
        }
        FileChannel fc = null;
        try {
            fc = new FileOutputStream(file, false).getChannel();
            if (fc == null) {
                Log.e("FileIOUtils", "fc is null.");
                return false;
            }
            fc.position(fc.size());
            fc.write(ByteBuffer.wrap(bytes));
            fc.force(true);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An existing path must be a directory; otherwise mkdirs creates it along with any missing
     * parents.
     */
    public static boolean ensureDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs();
    }
}
