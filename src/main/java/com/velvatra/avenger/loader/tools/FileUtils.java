/*
 * Static file helpers for the patch loader. Failures come back as false or null rather than
 * exceptions, and caught exceptions are printed. The file creator builds on the directory creator.
 * The read, write and digest helpers each use one stream, closed by try-with-resources.
 */
package com.velvatra.avenger.loader.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 补丁文件操作
 */
public class FileUtils {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean createOrExistsDir(String dirPath) {
        return dirPath != null && createOrExistsDir(new File(dirPath));
    }

    public static boolean createOrExistsDir(File file) {
        // An existing path counts only if it is a directory. Otherwise mkdirs creates it along
        // with any missing parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing directory at this path gives false rather than being replaced.
            return file.isFile();
        }
        // Parent directories are created first, because createNewFile does not make them.
        if (!createOrExistsDir(file.getParentFile())) {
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
     * 删除文件或目录(含子文件)
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            // A missing file counts as deleted, so callers can delete a backup that may not exist.
            return true;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete fails on a non-empty directory. A child that
            // cannot be deleted makes the final delete return false. listFiles returning null
            // skips the loop.
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 版本号作为目录名使用
     */
    public static String replaceVersion(String version) {
        if (version == null) {
            return "";
        }
        // Replaces each character other than letters, digits, dot, underscore and hyphen with an
        // underscore. For example, "1.0 beta/2" gives "1.0_beta_2".
        return version.replaceAll("[^0-9A-Za-z._-]", "_");
    }

    public static String readFile2String(File file) {
        if (!isFileExists(file)) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Sized from the file length, so one pass reads everything. If the file shrinks, the
            // loop stops early and decodes only the bytes it read.
            byte[] buffer = new byte[(int) file.length()];
            int off = 0;
            int read;
            while (off < buffer.length && (read = in.read(buffer, off, buffer.length - off)) > 0) {
                off += read;
            }
            return new String(buffer, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeFileFromString(File file, String content, boolean append) {
        // Creates the file and its parents first. Null content writes nothing and returns false.
        if (content == null || !createOrExistsFile(file)) {
            return false;
        }
        // When append is false the file is truncated, so PatchTracker replaces its count instead
        // of adding to it.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getFileMD5ToString(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Writes two uppercase hex digits per byte, so byte -1 becomes FF and the 16-byte
                // digest becomes 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Exception is caught broadly, so a missing MD5 algorithm and read errors both give
            // null.
            e.printStackTrace();
            return null;
        }
    }
}
