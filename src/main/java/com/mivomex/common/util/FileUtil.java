/*
 * Static helpers for app file paths, size formatting, and recursive size and delete operations.
 * Path getters build strings from the context that EnvironmentService supplies. getAppSubDir tries
 * to create a folder before returning its path, but it ignores creation failures. The four size
 * formatters pick units on 1024 boundaries and differ in decimals, suffix and rounding.
 * getFileSize and deleteFile walk directory trees recursively and reduce the walk to one summed
 * byte count or one success flag.
 */
package com.mivomex.common.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FileUtil {

    private static final String unknownValue = "unknown";
    /**
     * Used by getUpdateDir to end the update path with a slash, after the separator that
     * getAppRootDir already appends.
     */
    public static final String separator = "/";
    public static final String updateDirName = "update";
    public static final String imageCacheDirName = "image-cache";
    public static final String logDirName = "xxqLiveLog";

    /**
     * Every path method goes through this, so EnvironmentService must hold a context before any of
     * them runs.
     */
    private static Context getAppContext() {
        return EnvironmentService.getInstance().getContext();
    }

    /**
     * The image-cache subfolder is not created here; callers that write into it must create it
     * first, for example with createDirs.
     */
    public static String getImageCacheDir() {
        return getAppContext().getExternalCacheDir() + File.separator + imageCacheDirName;
    }

    public static String getLogDir() {
        return getAppContext().getExternalCacheDir() + File.separator + logDirName;
    }


    /**
     * 单位符合的字节大小
     */
    public static String formatFileSize(long size) {
        // Delegates to the two-decimal formatter, so 1536 bytes gives "1.50KB".
        return formatSizeTwoDecimals(size);
    }

    /**
     * 获取指定文件夹内所有文件大小的和
     */
    public static long getFileSize(String file) {
        return getFileSize(new File(file));
    }

    /**
     * 获取文件夹大小
     */
    public static long getFileSize(File file) {
        if (file == null) {
            return 0;
        }

        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList == null) {
                return 0;
            }
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory()) {
                    size = size + getFileSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 转换文件大小成单位适当的字符串
     * 转换成最合适的单位，保留两位小数
     */
    private static String formatSizeTwoDecimals(long fileS) {
        // A unit is used only when the size is strictly above its boundary: 1024 stays "1024B",
        // while 1536 gives 1536/1024f = 1.5 and prints "1.50KB". The division is done in float, so
        // very large sizes lose precision in their low digits.
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString;
        if (fileS > 1024 * 1024 * 1024) {
            fileSizeString = df.format(fileS / 1024f / 1024f / 1024f) + "G";
        } else if (fileS > 1024 * 1024) {
            fileSizeString = df.format(fileS / 1024f / 1024f) + "MB";
        } else if (fileS > 1024) {
            fileSizeString = df.format(fileS / 1024f) + "KB";
        } else {
            fileSizeString = fileS + "B";
        }
        return fileSizeString;
    }



    /**
     * 转换文件大小成单位适当的字符串
     * 转换成最合适的单位，保留1位小数
     */
    public static String formatSizeOneDecimal(long fileS) {
        // Uses the same thresholds as formatSizeTwoDecimals but keeps one decimal, with
        // DecimalFormat's default HALF_EVEN rounding; 1536 gives "1.5KB".
        DecimalFormat df = new DecimalFormat("0.0");
        String fileSizeString;
        if (fileS > 1024 * 1024 * 1024) {
            fileSizeString = df.format(fileS / 1024f / 1024f / 1024f) + "G";
        } else if (fileS > 1024 * 1024) {
            fileSizeString = df.format(fileS / 1024f / 1024f) + "MB";
        } else if (fileS > 1024) {
            fileSizeString = df.format(fileS / 1024f) + "KB";
        } else {
            fileSizeString = fileS + "B";
        }
        return fileSizeString;
    }

    /**
     * 转换文件大小成固定单位，M字符串
     */
    public static String formatSizeMegabytes(long fileS) {
        // Always uses megabytes and truncates rather than rounds: 512000 bytes is about 0.488 MB
        // and prints "0.4M", and 1572864 prints "1.5M".
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(fileS / 1024f / 1024f) + "M";
    }

    /**
     * 转换文件大小成固定单位，M单位值
     */
    public static String formatMegabytes(long fileS) {
        // Gives the same truncated value as formatSizeMegabytes without the "M" suffix, for
        // callers that add their own unit.
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(fileS / 1024f / 1024f);
    }

    /**
     * 删除文件
     *
     * @param path 文件路径
     */
    public static boolean deleteFile(String path) {
        // A null or empty path means there is nothing to delete, so it reports success.
        if (TextUtils.isEmpty(path)) return true;

        return deleteFile(new File(path));
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File path) {
        if (path == null) return true;

        // A path that does not exist is treated as already deleted.
        if (!path.exists()) {
            return true;
        }

        if (path.isFile()) {
            return path.delete();
        }

        // Children are deleted first because File.delete only removes empty directories. The ok &=
        // step keeps deleting the remaining children after a failure, and the result is false if
        // any child or the directory itself was not removed.
        if (path.isDirectory()) {
            boolean ok = true;
            File[] files = path.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    ok &= deleteFile(f);
                }
            }
            return path.delete() && ok;
        }

        // Reached only for an existing path that is neither a file nor a directory; it is left in
        // place and reported as success.
        return true;
    }

    public static String getUpdateDir() {
        // Returns the root path plus "update/", so callers can append a file name directly.
        return getAppSubDir(updateDirName + separator);
    }

    /**
     * subName is appended to a root that already ends with a separator, so it should not start
     * with one. A failed directory creation is not reported; the path is returned either way.
     */
    public static String getAppSubDir(String subName) {
        String rootDir = getAppRootDir();
        FileUtil.createDirs(rootDir + subName);
        return rootDir + subName;
    }

    /**
     * Creates each path together with its missing parents. Existing paths are skipped and mkdirs
     * failures are ignored.
     */
    public static void createDirs(String... dirs) {
        for (String dir : dirs) {
            File f = new File(dir);
            if (!f.exists() && !f.isDirectory()) {
                //noinspection ResultOfMethodCallIgnored
                f.mkdirs();
            }
        }
    }

    /**
     * When external storage is mounted, uses a folder named after the package on shared storage.
     * Otherwise builds the data directory plus "/data/" plus the package name. Both results end
     * with a separator.
     */
    public static String getAppRootDir() {
        if (isExternalStorageMounted())
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getAppContext().getPackageName() + File.separator;
        else
            return Environment.getDataDirectory().getAbsolutePath() + "/data/" + getAppContext().getPackageName() + File.separator;
    }

    /**
     * 检查存储是否挂载[可用]
     */
    public static boolean isExternalStorageMounted() {
        // MEDIA_MOUNTED means read-write access, so storage mounted read-only returns false here
        // and sends getAppRootDir to the data-directory path.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }



    /**
     * Returns defaultValue when the retriever gives null or an empty string for the key, so
     * callers never receive an empty metadata value.
     */
    private static String extractMetadataOrDefault(MediaMetadataRetriever retriever, int keyCode, String defaultValue) {
        String metadata = retriever.extractMetadata(keyCode);
        if (TextUtils.isEmpty(metadata)) {
            metadata = defaultValue;
        }
        return metadata;
    }
}
