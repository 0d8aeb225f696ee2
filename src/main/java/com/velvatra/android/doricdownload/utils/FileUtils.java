/*
 * Static helpers for making and checking directories, deleting recursively, reading text from
 * files or assets, writing text, unpacking zips and hashing with MD5. Most methods that take a
 * path treat a null or empty path as nothing there. Most I/O failures are caught and returned as
 * false or an empty string, not thrown. Each stream reader loops over an 8192-byte buffer, and
 * every hash goes through md5 or digest and then hex, giving 32 lowercase hex characters.
 */
package com.velvatra.android.doricdownload.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for downloaded components: directories, text, zip archives and MD5 checks.
 * Paths without a file behind them read as empty text and hash to an empty string.
 */
public class FileUtils {

    public static boolean createOrExistsDir(String dirPath) {
        return !TextUtils.isEmpty(dirPath) && createOrExistsDir(new File(dirPath));
    }

    public static boolean createOrExistsDir(File dir) {
        // True for a directory that exists or one mkdirs can make; a regular file already at that
        // path gives false.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static boolean prepareDir(String dirPath) {
        return createOrExistsDir(dirPath);
    }

    /**
     * Makes the directories above the file, so it can be written.
     */
    public static boolean prepareFile(File file) {
        if (file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // A path with no parent, such as a bare "a.txt", needs no directory and counts as ready.
        return parent == null || createOrExistsDir(parent);
    }

    public static boolean prepareFile(String filePath) {
        return !TextUtils.isEmpty(filePath) && prepareFile(new File(filePath));
    }

    public static boolean isDirExists(String dirPath) {
        return !TextUtils.isEmpty(dirPath) && new File(dirPath).isDirectory();
    }

    public static boolean isFileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && isFileExists(new File(filePath));
    }

    public static boolean isFileExists(File file) {
        // Checks existence only, so a directory also passes as a file here.
        return file != null && file.exists();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        // A null or missing file counts as already deleted and gives true.
        if (file == null || !file.exists()) {
            return true;
        }
        // Children go first because File.delete fails on a non-empty directory. Their results are
        // not kept, so the return value comes from the final delete alone.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deletePath(String path) {
        // A null or empty path counts as nothing to delete and gives true.
        return TextUtils.isEmpty(path) || deleteFile(new File(path));
    }

    /**
     * The files and directories right inside a directory; empty when there is none.
     */
    @NonNull
    public static List<File> listFilesInDir(String dirPath) {
        List<File> list = new ArrayList<>();
        if (!isDirExists(dirPath)) {
            return list;
        }
        // listFiles can still return null, for example on an I/O error, which leaves the list
        // empty. The order is the one listFiles gives, not sorted.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(file);
            }
        }
        return list;
    }

    public static String readFileToString(String filePath) {
        if (!isFileExists(filePath)) {
            return "";
        }
        // The bytes are decoded as UTF-8, whatever the file's own encoding.
        try (InputStream in = new FileInputStream(filePath)) {
            return new String(readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readText(String filePath) {
        return readFileToString(filePath);
    }

    /**
     * The text of an encrypted file as stored, for its caller to decrypt.
     */
    public static String readEncryptedText(Context context, String filePath) {
        return readFileToString(filePath);
    }

    /**
     * The text of a file in the app's assets.
     */
    public static String readRawText(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return new String(readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The text of the file at this path, or of the asset of that name when there is no such file.
     */
    public static String readFileContent(Context context, String path) {
        // When a file exists at the path, the file is read. Only a path with no file behind it is
        // tried as an asset name, relative to the assets root.
        if (isFileExists(path)) {
            return readFileToString(path);
        }
        return readRawText(context, path);
    }

    /**
     * Writes the text into dirPath/fileName, making the directory first.
     *
     * @return whether it was written
     */
    public static boolean writeStringToFile(String content, String dirPath, String fileName, boolean overwrite) {
        if (!createOrExistsDir(dirPath)) {
            return false;
        }
        File file = new File(dirPath, fileName);
        // The append flag is the inverse of overwrite, so overwrite=false adds to the end of
        // existing text. Null content writes no bytes but still creates the file.
        try (OutputStream out = new FileOutputStream(file, !overwrite)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unpacks a zip archive into a directory; entries reaching outside it are skipped.
     *
     * @return whether every entry was unpacked
     */
    public static boolean unzip(String zipPath, String destDir) {
        if (!isFileExists(zipPath) || !createOrExistsDir(destDir)) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator matters. Without it, a destDir of /data/out would also accept
            // an entry that resolves to /data/outside.
            String root = new File(destDir).getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(destDir, entry.getName());
                // Example: an entry named ../x.txt resolves above destDir, fails this prefix test
                // and is skipped.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    createOrExistsDir(out);
                    continue;
                }
                // An archive may list a file before its directory entry, so the parents are made
                // before each file is written.
                prepareFile(out);
                try (OutputStream os = new FileOutputStream(out)) {
                    // Reads until the current entry ends, when read gives -1. getNextEntry then
                    // moves on to the next entry.
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String getFileMD5(String filePath) {
        // A missing file, including a null or empty path, gives an empty string instead of a hash.
        return isFileExists(filePath) ? getFileMd5(new File(filePath)) : "";
    }

    public static String getFileMd5(File file) {
        if (!isFileExists(file)) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return md5(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static String fileMd5Hex(File file) {
        return getFileMd5(file);
    }

    public static String getStringMD5(String text) {
        // A null text is hashed the same as the empty string.
        return hex(digest().digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The MD5 of a file in the app's assets; empty when there is none.
     */
    public static String getAssetsFileMD5(Context context, String assetPath) {
        // A missing asset makes open throw IOException, which is returned as an empty string.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return md5(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static String getAssetMd5(Context context, String assetPath) {
        return getAssetsFileMD5(context, assetPath);
    }

    private static String md5(InputStream in) throws IOException {
        MessageDigest digest = digest();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            digest.update(buffer, 0, n);
        }
        return hex(digest.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5. The checked exception is rethrown unchecked,
            // so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, which prints "ff". %02x
            // pads 10 to "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
