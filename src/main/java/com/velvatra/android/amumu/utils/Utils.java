/*
 * Gathers helpers for posting work to the Android main thread, measuring files and directories,
 * and turning byte counts into readable size text. getPathSizeText chains them: toFile turns a
 * non-blank path into a File, getSizeText picks the directory or file branch, getDirSize or
 * getFileLength measures it, and formatSize renders the number. Every helper first asks
 * PatchDispatcher and returns its result when isSupported is set. Blank paths, missing paths and
 * directories that total 0 bytes all end as an empty string, not an error.
 */
package com.velvatra.android.amumu.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Executor;

public class Utils {

    /**
     * 在主线程执行任务的执行器
     */
    public static final Executor mainThreadExecutor;

    static {
        AppMethodBeat.i(64732);
        // The anonymous executor builds its Handler on the main Looper, so each posted runnable
        // runs on the main thread. It is queued behind pending messages, even when execute is
        // called from the main thread itself.
        mainThreadExecutor = new Executor() {
            public final Handler handler;

            {
                AppMethodBeat.i(64694);
                handler = new Handler(Looper.getMainLooper());
                AppMethodBeat.o(64694);
            }

            @Override
            public void execute(@NonNull Runnable runnable) {
                if (PatchDispatcher.dispatch(new Object[]{runnable},this,false, 15765,0).isSupported) {
                    return;
                }
                AppMethodBeat.i(64695);
                this.handler.post(runnable);
                AppMethodBeat.o(64695);
            }
        };
        AppMethodBeat.o(64732);
    }

    /**
     * 根据传递的长度格式化显示 单位
     */
    public static String formatSize(long length) {
        // Picks the largest binary unit that keeps the value at 1 or more and prints three
        // decimals in the default locale: 1023 gives 1023.000B, 1536 gives 1.500KB and 3221225472
        // gives 3.000GB. Some locales print a comma instead of the dot.
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{Long.valueOf(length)},null,true, 15766,11);
        if(patchResult.isSupported){
            return (String)patchResult.result;
        }
        AppMethodBeat.i(64723);
        long unit = 1024;
        // Negative input returns a fixed message string instead of a size, so callers that need a
        // number must check the value first.
        if (length < 0) {
            AppMethodBeat.o(64723);
            return "shouldn't be less than zero!";
        } else if (length < unit) {
            String lengthStrReturn=String.format(Locale.getDefault(), "%.3fB", (double) length);
            AppMethodBeat.o(64723);
            return lengthStrReturn;
        } else if (length < (unit * unit)) {
            String lengthStrReturn=String.format(Locale.getDefault(), "%.3fKB", (double) length / unit);
            AppMethodBeat.o(64723);
            return lengthStrReturn;
        } else if (length < (unit * unit * unit)) {
            String lengthStrReturn=String.format(Locale.getDefault(), "%.3fMB", (double) length / (unit * unit));
            AppMethodBeat.o(64723);
            return lengthStrReturn;
        } else {
            String lengthStrReturn=String.format(Locale.getDefault(), "%.3fGB", (double) length / (unit * unit * unit));
            AppMethodBeat.o(64723);
            return lengthStrReturn;
        }
    }


    /**
     * 获取当前dirPath路径下的所有文件大小（递归遍历）
     */
    public static long getDirSize(File file) {
        // Sums the lengths of all regular files below the directory by recursing into
        // subdirectories. A null, missing or non-directory argument gives 0, as does a directory
        // whose listFiles returns null.
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{file},null,true, 15766,6);
        if(patchResult.isSupported){
            return (long)patchResult.result;
        }
        AppMethodBeat.i(64712);
        if (!isExistingDirectory(file)) {
            AppMethodBeat.o(64712);
            return 0;
        }
        long size = 0;
        File[] fileList = file.listFiles();
        if (fileList != null && fileList.length != 0) {
            File[] files = fileList;
            int count = fileList.length;

            for (int index = 0; index < count; ++index) {
                File f = files[index];
                if (f.isDirectory()) {
                    // The recursive call checks the subdirectory again with isExistingDirectory,
                    // so an entry removed in the meantime adds 0.
                    size += getDirSize(f);
                } else {
                    size += f.length();
                }
            }
        }

        AppMethodBeat.o(64712);
        return size;
    }

    /**
     * 获取当前dirPath路径下的所有文件大小 （并格式化 显示）
     */
    public static String formatDirSize(File file) {
        // A total of 0, whether from an empty, missing or non-directory argument, becomes an empty
        // string rather than 0.000B.
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{file},null,true, 15766,5);
        if(patchResult.isSupported){
            return (String)patchResult.result;
        }
        AppMethodBeat.i(64710);
        long s = getDirSize(file);
        String size = "";
        if (s != 0) {
            size = formatSize(s);
        }

        AppMethodBeat.o(64710);
        return size;
    }

    /**
     * 将字符串的路径生成文件
     *
     * @param path 文件路径
     * @return 经过判空的数据
     */
    public static File toFile(String path) {
        // Returns null for null, empty or whitespace-only paths such as "  ", so later helpers can
        // treat a blank path as no file.
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{path},null,true, 15766,12);
        if(patchResult.isSupported){
            return (File)patchResult.result;
        }
        AppMethodBeat.i(64725);
        File fileTemp=null;
        if (!isBlank(path)) {
            fileTemp=new File(path);
        }
        AppMethodBeat.o(64725);
        return fileTemp;
    }

    /**
     * 获取当前filePath文件的大小（字节长度）
     */
    public static long getFileLength(File file) {
        // Returns -1 rather than 0 for null, missing or directory arguments, so an existing empty
        // file, which gives 0, can be told apart from no file.
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{file},null,true, 15766,10);
        if(patchResult.isSupported){
            return (long)patchResult.result;
        }
        AppMethodBeat.i(64721);
        if (!isExistingFile(file)) {
            AppMethodBeat.o(64721);
            return -1;
        }
        long getFileLengthReturn=file.length();
        AppMethodBeat.o(64721);
        return getFileLengthReturn;
    }


    /**
     * 获取当前dirPath路径下的文件大小 （并格式化 显示）
     */
    public static String formatFileSize(File file) {
        // Only the -1 marker from getFileLength becomes an empty string; an existing empty file
        // still formats as 0.000B.
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{file},null,true, 15766,9);
        if(patchResult.isSupported){
            return (String)patchResult.result;
        }
        AppMethodBeat.i(64719);
        long s = getFileLength(file);
        String size = "";
        if (s != -1) {
            size = formatSize(s);
        }

        AppMethodBeat.o(64719);
        return size;
    }

    /**
     * 获取当前dirPath路径下的文件大小 （并格式化 显示）
     * 兼容文件以及文件夹
     */
    public static String getSizeText(File file) {
        // A null file gives an empty string, and an existing directory is summed recursively.
        // Anything else goes through formatFileSize, including a path that does not exist, which
        // therefore also yields an empty string.
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{file},null,true, 15766,4);
        if(patchResult.isSupported){
            return (String)patchResult.result;
        }
        AppMethodBeat.i(64708);
        String size;
        if (file == null) {
            size = "";
        } else if (file.isDirectory()) {
            size= formatDirSize(file);
            AppMethodBeat.o(64708);
            return size;
        } else {
            size= formatFileSize(file);
            AppMethodBeat.o(64708);
            return size;
        }
        AppMethodBeat.o(64708);
        return size;
    }

    /**
     * 将字符串的路径生成文件，并获取大小
     * 兼容文件以及文件夹
     */
    public static String getPathSizeText(String path) {
        // A blank path makes toFile return null, which getSizeText turns into an empty string.
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{path},null,true, 15766,3);
        if(patchResult.isSupported){
            return (String)patchResult.result;
        }
        AppMethodBeat.i(64705);
        String pathSizeTextReturn=getSizeText(toFile(path));
        AppMethodBeat.o(64705);
        return pathSizeTextReturn;
    }

    /*
     * @return 如果给定的抽象路径名表示一个现有的目录，则返回true；否则返回false。
     */
    public static boolean isExistingDirectory(final File file) {
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{file},null,true, 15766,7);
        if(patchResult.isSupported){
            return (boolean)patchResult.result;
        }
        AppMethodBeat.i(64715);
        boolean isExistingDirectoryReturn= file != null && file.exists() && file.isDirectory();
        AppMethodBeat.o(64715);
        return isExistingDirectoryReturn;
    }

    /*
     * @return 如果给定的抽象路径名表示一个现有的文件，则返回true；否则返回false。
     */
    public static boolean isExistingFile(final File file) {
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{file},null,true, 15766,8);
        if(patchResult.isSupported){
            return (boolean)patchResult.result;
        }
        AppMethodBeat.i(64717);
        // isFile excludes directories, which is why getFileLength returns -1 for a directory.
        boolean isExistingFileReturn= file != null && file.exists() && file.isFile();
        AppMethodBeat.o(64717);
        return isExistingFileReturn;
    }


    public static boolean isBlank(String s) {
        // Null, the empty string and strings made only of characters that Character.isWhitespace
        // accepts count as blank; the loop stops at the first other character.
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{s},null,true, 15766,13);
        if(patchResult.isSupported){
            return (boolean)patchResult.result;
        }
        AppMethodBeat.i(64728);
        if (s == null) {
            AppMethodBeat.o(64728);
            return true;
        } else {
            int l = s.length();

            for (int i = 0; i < l; ++i) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    AppMethodBeat.o(64728);
                    return false;
                }
            }

            AppMethodBeat.o(64728);
            return true;
        }
    }
}
