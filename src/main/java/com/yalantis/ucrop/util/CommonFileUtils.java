/*
 * Static file helpers for copying, moving, deleting and writing files; the copy, delete and write
 * helpers report outcomes as booleans and catch IOException rather than throwing it. Path-based
 * variants turn strings into File objects through getFileByPath, which maps null or blank paths to
 * null, so the File-based methods then return false. Copies run from copyFileByPath to copyFile to
 * copyFileOverwrite to copyFileInternal, which checks the inputs, clears an existing target,
 * ensures the parent directory and streams the bytes through writeFileFromStream. For a move,
 * copyFileInternal deletes the source afterwards. Paired AppMethodBeat.i and o calls with one id
 * bracket most methods, and every early return calls o before leaving.
 */
package com.yalantis.ucrop.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonFileUtils {

    /**
     * Read once at class load from the line.separator system property.
     */
    public static final String LINE_SEPARATOR;

    public static final char[] EMPTY_CHARS;

    static {
        AppMethodBeat.i(80595);
        LINE_SEPARATOR = System.getProperty("line.separator");
        EMPTY_CHARS = new char[]{};
        AppMethodBeat.o(80595);
    }

    /**
     * Always throws, so the class is only used through its static members; the exception is built
     * first so that AppMethodBeat.o runs before the throw.
     */
    public CommonFileUtils() {
        AppMethodBeat.i(79809);
        UnsupportedOperationException exception = new UnsupportedOperationException("u can't instantiate me...");
        AppMethodBeat.o(79809);
        throw exception;
    }

    /**
     * 判断目录是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    public static boolean createOrExistsDir(final File file) {
        AppMethodBeat.i(79836);
        // Null gives false, and an existing path passes only if it is a directory, so a regular
        // file of that name fails; otherwise mkdirs creates every missing level, e.g. /a/b/c with
        // only /a present creates b and c.
        boolean result = file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
        AppMethodBeat.o(79836);
        return result;
    }

    /**
     * 复制或移动文件
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     * @param listener 覆盖监听器
     * @param isMove   是否移动
     * @return {@code true}: 复制或移动成功<br>{@code false}: 复制或移动失败
     */
    public static boolean copyFileInternal(final File srcFile,
                                           final File destFile,
                                           OnReplaceListener listener,
                                           boolean isMove) {
        AppMethodBeat.i(79895);
        if (srcFile == null || destFile == null) {
            AppMethodBeat.o(79895);
            return false;
        }
        // 源文件路径和目标文件路径是否相同
        if (srcFile.equals(destFile)) {
            AppMethodBeat.o(79895);
            return false;
        }
        // 源文件是否存在
        if (!srcFile.exists() || !srcFile.isFile()) {
            AppMethodBeat.o(79895);
            return false;
        }
        // 目标文件是否存在
        if (destFile.exists()) {
            // A null listener means overwrite; a listener answering false leaves the existing
            // target untouched and still reports success.
            if (listener == null || listener.shouldReplace()) {
                // 无监听或者允许覆盖
                if (!destFile.delete()) {
                    AppMethodBeat.o(79895);
                    return false;
                }
            } else {
                AppMethodBeat.o(79895);
                return true;
            }
        }
        // 目标目录是否存在
        if (!createOrExistsDir(destFile.getParentFile())) {
            AppMethodBeat.o(79895);
            return false;
        }
        try {
            // Short-circuit evaluation means the source is deleted only after a successful write;
            // if that delete fails, the copy stays at the target but false is returned.
            // writeFileFromStream closes the input stream it is given.
            boolean result = writeFileFromStream(destFile, new FileInputStream(srcFile))
                    && !(isMove && !deleteFile(srcFile));
            AppMethodBeat.o(79895);
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppMethodBeat.o(79895);
            return false;
        }
    }

    /**
     * 强制覆盖文件
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     * @param isMove   是否移动
     * @return {@code true}: 复制或移动成功<br>{@code false}: 复制或移动失败
     */
    public static boolean copyFileOverwrite(final File srcFile, final File destFile, boolean isMove) {
        AppMethodBeat.i(79892);
        // This listener always answers true, so an existing target is always deleted and replaced.
        boolean result = copyFileInternal(srcFile, destFile, new OnReplaceListener() {
            @Override
            public boolean shouldReplace() {
                return true;
            }
        }, isMove);
        AppMethodBeat.o(79892);
        return result;
    }

    /**
     * 复制或移动文件
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     * @return {@code true}: 复制或移动成功<br>{@code false}: 复制或移动失败
     */
    public static boolean copyFile(final File srcFile, final File destFile) {
        AppMethodBeat.i(79863);
        boolean result = copyFileOverwrite(srcFile, destFile, false);
        AppMethodBeat.o(79863);
        return result;
    }

    /**
     * 复制或移动文件
     *
     * @param srcFilePath  源文件路径
     * @param destFilePath 目标文件路径
     * @return {@code true}: 复制或移动成功<br>{@code false}: 复制或移动失败
     */
    public static boolean copyFileByPath(final String srcFilePath, final String destFilePath) {
        AppMethodBeat.i(79856);
        // Null or blank paths become null here, which makes copyFile return false.
        File srcFile = getFileByPath(srcFilePath);
        File destFile = getFileByPath(destFilePath);
        boolean result = copyFile(srcFile, destFile);
        AppMethodBeat.o(79856);
        return result;
    }

    /**
     * 根据文件路径获取文件
     *
     * @param filePath 文件路径
     * @return 文件
     */
    public static File getFileByPath(final String filePath) {
        AppMethodBeat.i(79811);
        // A path made only of whitespace counts as blank and yields null; other paths are used
        // untrimmed, so " a " keeps its spaces.
        File file = isSpace(filePath) ? null : new File(filePath);
        AppMethodBeat.o(79811);
        return file;
    }

    /**
     * 判断字符串是否为null或全为空格
     *
     * @param s 待校验字符串
     * @return {@code true}: null或全空格<br> {@code false}: 不为null且不全空格
     */
    public static boolean isSpace(final String s) {
        AppMethodBeat.i(80591);
        if (s == null) {
            AppMethodBeat.o(80591);
            return true;
        }
        // An empty string never enters the loop and so counts as blank; the first non-whitespace
        // character ends the scan with false.
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                AppMethodBeat.o(80591);
                return false;
            }
        }
        AppMethodBeat.o(80591);
        return true;
    }

    /**
     * 根据文件路径删除文件或者文件夹
     *
     * @param filePath 文件路径
     * @return {@code true}: 删除成功<br>{@code false}: 删除失败
     */
    public static boolean deleteFileOrDirectoryByPath(final String filePath) {
        AppMethodBeat.i(79897);
        boolean result = deleteFileOrDirectory(getFileByPath(filePath));
        AppMethodBeat.o(79897);
        return result;
    }

    /**
     * 删除文件或者文件夹
     *
     * @param file 文件
     * @return {@code true}: 删除成功<br>{@code false}: 删除失败
     */
    public static boolean deleteFileOrDirectory(final File file) {
        AppMethodBeat.i(79901);
        if (file == null) {
            AppMethodBeat.o(79901);
            return false;
        }
        // 如果是目录则递归删除内部文件
        if (file.isDirectory()) {
            boolean result = deleteDir(file);
            AppMethodBeat.o(79901);
            return result;
        }
        // 删除文件
        boolean result = deleteFile(file);
        AppMethodBeat.o(79901);
        return result;
    }

    /**
     * 删除目录
     *
     * @param dir 目录
     * @return {@code true}: 删除成功<br>{@code false}: 删除失败
     */
    public static boolean deleteDir(final File dir) {
        AppMethodBeat.i(79906);
        if (dir == null) {
            AppMethodBeat.o(79906);
            return false;
        }
        // 目录不存在返回true
        if (!dir.exists()) {
            AppMethodBeat.o(79906);
            return true;
        }
        // 不是目录返回false
        if (!dir.isDirectory()) {
            AppMethodBeat.o(79906);
            return false;
        }
        // 现在文件存在且是文件夹
        // 遍历子文件
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                // Deletion stops at the first failing entry, and entries already removed stay
                // gone. Entries that are neither files nor directories are skipped, so the final
                // delete fails if any remain.
                if (file.isFile()) {
                    if (!file.delete()) {
                        AppMethodBeat.o(79906);
                        return false;
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) {
                        AppMethodBeat.o(79906);
                        return false;
                    }
                }
            }
        }
        boolean result = dir.delete();
        AppMethodBeat.o(79906);
        return result;
    }

    /**
     * 根据文件路径删除文件
     *
     * @param filePath 文件路径
     * @return {@code true}: 删除成功<br>{@code false}: 删除失败
     */
    public static boolean deleteFileByPath(final String filePath) {
        AppMethodBeat.i(79909);
        boolean result = deleteFile(getFileByPath(filePath));
        AppMethodBeat.o(79909);
        return result;
    }

    /**
     * 删除文件
     *
     * @param file 文件
     * @return 文件是否删除成功
     */
    public static boolean deleteFile(final File file) {
        AppMethodBeat.i(79912);
        // Null gives false and a missing file gives true; an existing directory gives false
        // without being deleted, since && binds tighter than || and isFile is checked before
        // delete.
        boolean result = file != null && (!file.exists() || file.isFile() && file.delete());
        AppMethodBeat.o(79912);
        return result;
    }

    /**
     * 覆盖监听器
     */
    public interface OnReplaceListener {
        /**
         * Asked only when the target exists: true deletes and overwrites it, while false keeps it
         * and makes the copy report success.
         */
        boolean shouldReplace();
    }

    /**
     * 将 InputStream 写入文件
     *
     * @param file 目标文件
     * @param is   输入流，写入后关闭
     * @return 是否写入成功
     */
    public static boolean writeFileFromStream(final File file, final InputStream is) {
        AppMethodBeat.i(80594);
        OutputStream os = null;
        try {
            // FileOutputStream creates or truncates the file but not its parent directories, so
            // the caller must make sure they exist.
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte data[] = new byte[8192];
            int len;
            // Copies in chunks of up to 8192 bytes until read returns -1; a 20000-byte stream
            // takes reads of 8192, 8192 and 3616 bytes.
            while ((len = is.read(data, 0, 8192)) != -1) {
                os.write(data, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on every path, including failures, so the caller must not
            // reuse the input stream; a failed write may leave a partial file behind.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(80594);
        }
    }

    /**
     * Accepts every path, including directories.
     */
    static final class AcceptAllFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            return true;
        }
    }

    /**
     * Accepts only paths that exist as regular files.
     */
    static final class IsFileFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            AppMethodBeat.i(79790);
            boolean isFile = pathname.isFile();
            AppMethodBeat.o(79790);
            return isFile;
        }
    }

    /**
     * Behaves exactly like AcceptAllFilter, accepting every path.
     */
    static final class ListAllFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            return true;
        }
    }
}
