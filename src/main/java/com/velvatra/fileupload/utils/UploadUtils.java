/*
 * Collects upload helpers: file validity checks with numeric state codes and their messages,
 * builders for remote object keys made of a prefix, a random UUID and a suffix, a main-thread
 * test, and failure reporters. Each of the four report methods passes a fixed error type to
 * reportUploadLog, which formats the message and sends it through Soraka. The image, audio and
 * video path builders rely on generateUuid and on defaultIfEmpty. Every method except
 * getErrorMessage first consults PatchDispatcher and returns its result when isSupported is set.
 */
package com.velvatra.fileupload.utils;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.util.UUID;

public class UploadUtils {

    /**
     * State codes returned by checkFileState, where 0 means the file passed; getErrorMessage turns
     * each code into text.
     */
    public static final int FILE_STATE_PATH_EMPTY = 101;//文件路径空
    public static final int FILE_STATE_NOT_EXIST = 102;//文件不存在
    public static final int FILE_STATE_FORBIDDEN = 103;//无权限
    public static final int FILE_STATE_SIZE_INVALID = 104;//文件长度为0

    //判断文件是否可读
    public static boolean isReadableFile(@Nullable String path) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{path},null,true,0x427D,9);
        if(r.isSupported){ return ((Boolean)r.result).booleanValue(); }
        AppMethodBeat.i(0x7D71);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // A missing file, a directory or an unreadable file gives false. Unlike
            // checkFileState, this method does not check the file length, and
            // PhotoMetadataUtils.getMediaInfo relies on it before decoding image bounds.
            if (file.exists() && !file.isDirectory() && file.canRead()) {
                AppMethodBeat.o(0x7D71);
                return true;
            } else {
                AppMethodBeat.o(0x7D71);
                return false;
            }
        }
        AppMethodBeat.o(0x7D71);
        return false;
    }

    //判断文件是否有效
    public static int checkFileState(@Nullable String path) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{path},null,true,0x427D,10);
        if(r.isSupported){ return ((Integer)r.result).intValue(); }
        AppMethodBeat.i(0x7D72);
        // The checks run in a fixed order and the first failure wins, so an existing file that is
        // both unreadable and empty reports 103, not 104.
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(0x7D72);
            return FILE_STATE_PATH_EMPTY;
        }
        File file = new File(path);
        // A directory is reported as not existing rather than getting a code of its own.
        if (!file.exists() || file.isDirectory()) {
            AppMethodBeat.o(0x7D72);
            return FILE_STATE_NOT_EXIST;
        }
        if (!file.canRead()) {
            AppMethodBeat.o(0x7D72);
            return FILE_STATE_FORBIDDEN;
        }
        if (file.length() <= 0) {
            AppMethodBeat.o(0x7D72);
            return FILE_STATE_SIZE_INVALID;
        }
        // The size is logged only for files that pass every check.
        LogUtil.log("YppUploadManager", "YppUploadManager== fileSize: " + file.length());
        AppMethodBeat.o(0x7D72);
        return 0;
    }

    /**
     * Has no dispatch or tracing. A code of 0 and any unknown code map to an empty string.
     */
    public static String getErrorMessage(int code) {
        switch (code) {
            case FILE_STATE_PATH_EMPTY:
                return "文件路径为空";
            case FILE_STATE_NOT_EXIST:
                return "文件不存在";
            case FILE_STATE_FORBIDDEN:
                return "文件不可读";
            case FILE_STATE_SIZE_INVALID:
                return "文件大小为0";
            default:
                return "";
        }
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{str,defaultStr},null,true,0x427D,7);
        if(r.isSupported){ return (String)r.result; }
        AppMethodBeat.i(0x7D6F);
        if (!TextUtils.isEmpty(str)) {
            AppMethodBeat.o(0x7D6F);
            return str;
        }
        AppMethodBeat.o(0x7D6F);
        return defaultStr;
    }

    /**
     * 根据文件类型返回对应默认后缀名(.jpg/.mp4/.m4a)
     */
    public static String getFileSuffix(int file_type, @Nullable String suffix) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{Integer.valueOf(file_type),suffix},null,true,0x427D,17);
        if(r.isSupported){ return (String)r.result; }
        AppMethodBeat.i(0x7D7D);
        // A suffix supplied by the caller always wins over the type. Otherwise types 1, 2 and 3
        // give the image, video and audio extensions, and any other type returns an empty string.
        // For example, (2, null) returns .mp4.
        if (!TextUtils.isEmpty(suffix)) {
            AppMethodBeat.o(0x7D7D);
            return suffix;
        }
        switch (file_type) {
            case 1:
                AppMethodBeat.o(0x7D7D);
                return ".jpg";
            case 2:
                AppMethodBeat.o(0x7D7D);
                return ".mp4";
            case 3:
                AppMethodBeat.o(0x7D7D);
                return ".m4a";
            default:
                AppMethodBeat.o(0x7D7D);
                return "";
        }
    }

    public static String generateUuid() {
        PatchResult r=PatchDispatcher.dispatch(new Object[0],null,true,0x427D,8);
        if(r.isSupported){ return (String)r.result; }
        AppMethodBeat.i(0x7D70);
        // Each call produces a new random UUID string, so repeated builds with the same prefix and
        // suffix still yield distinct keys in practice.
        String uuid = UUID.randomUUID().toString();
        AppMethodBeat.o(0x7D70);
        return uuid;
    }

    /**
     * 创建图片OSS文件路径
     *
     * @param path   路径
     * @param suffix 文件后缀 (.jpg)
     * @return oss存储文件路径
     */
    public static String buildImagePath(String path, String suffix) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{path,suffix},null,true,0x427D,1);
        if(r.isSupported){ return (String)r.result; }
        AppMethodBeat.i(0x7CAD);
        // The path is used verbatim with no separator added, so a prefix must end in a slash. With
        // a null path and a null suffix, the result is upload/ followed by a UUID and .jpg.
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(path) ? "upload/" : path);
        sb.append(generateUuid());
        sb.append(defaultIfEmpty(suffix, ".jpg"));
        String result = sb.toString();
        AppMethodBeat.o(0x7CAD);
        return result;
    }

    /**
     * 创建音频文件OSS路径
     *
     * @param path   路径
     * @param suffix 后缀
     * @return 存储路径
     */
    public static String buildAudioPath(String path, String suffix) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{path,suffix},null,true,0x427D,3);
        if(r.isSupported){ return (String)r.result; }
        AppMethodBeat.i(0x7CB0);
        StringBuilder sb = new StringBuilder();
        // Same layout as buildImagePath, with audio/ and .m4a as the defaults.
        sb.append(TextUtils.isEmpty(path) ? "audio/" : path);
        sb.append(generateUuid());
        sb.append(defaultIfEmpty(suffix, ".m4a"));
        String result = sb.toString();
        AppMethodBeat.o(0x7CB0);
        return result;
    }

    /**
     * 创建视频文件OSS路径
     *
     * @param path   路径
     * @param suffix 后缀
     * @return 存储路径
     */
    public static String buildVideoPath(String path, String suffix) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{path,suffix},null,true,0x427D,5);
        if(r.isSupported){ return (String)r.result; }
        AppMethodBeat.i(0x7D6B);
        StringBuilder sb = new StringBuilder();
        // Same layout as buildImagePath, with video/ and .mp4 as the defaults.
        sb.append(TextUtils.isEmpty(path) ? "video/" : path);
        sb.append(generateUuid());
        sb.append(defaultIfEmpty(suffix, ".mp4"));
        String result = sb.toString();
        AppMethodBeat.o(0x7D6B);
        return result;
    }

    /**
     * 创建文件OSS路径
     *
     * @param path   路径
     * @param suffix 后缀
     * @return 存储路径
     */
    public static String buildFilePath(String path, String suffix) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{path,suffix},null,true,0x427D,6);
        if(r.isSupported){ return (String)r.result; }
        AppMethodBeat.i(0x7D6D);
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(path) ? "upload/" : path);
        sb.append(generateUuid());
        // Unlike the other builders, the suffix has no default and is appended exactly as given.
        sb.append(suffix);
        String result = sb.toString();
        AppMethodBeat.o(0x7D6D);
        return result;
    }

    /**
     * 是否为主线程
     */
    public static boolean isMainThread() {
        PatchResult r=PatchDispatcher.dispatch(new Object[0],null,true,0x427D,16);
        if(r.isSupported){ return ((Boolean)r.result).booleanValue(); }
        AppMethodBeat.i(0x7D7B);
        // A thread without a Looper gets null from myLooper, so it counts as not being the main
        // thread.
        boolean result = Looper.myLooper() == Looper.getMainLooper();
        AppMethodBeat.o(0x7D7B);
        return result;
    }

    /**
     * 上传到资源到七牛失败日志上报
     *
     * @param type 业务类型
     * @param path 文件路径
     * @param msg  错误信息
     */
    public static void reportQiniuFailure(String type, String path, String msg) {
        if(PatchDispatcher.dispatch(new Object[]{type,path,msg},null,true,0x427D,11).isSupported){ return ; }
        AppMethodBeat.i(0x7D74);
        // The four report methods differ only in the error type they pass; all of them delegate to
        // reportUploadLog.
        reportUploadLog("qiniuUploadFail", type, path, msg);
        AppMethodBeat.o(0x7D74);
    }

    /**
     * 上传到资源到腾讯失败日志上报
     *
     * @param type 业务类型
     * @param path 文件路径
     * @param msg  错误信息
     */
    public static void reportTencentFailure(String type, String path, String msg) {
        if(PatchDispatcher.dispatch(new Object[]{type,path,msg},null,true,0x427D,12).isSupported){ return ; }
        AppMethodBeat.i(0x7D75);
        reportUploadLog("tencentUploadFail", type, path, msg);
        AppMethodBeat.o(0x7D75);
    }

    /**
     * 本地文件错误日志上报
     *
     * @param type 业务类型
     * @param path 文件路径
     * @param msg  错误信息
     */
    public static void reportLocalError(String type, String path, String msg) {
        if(PatchDispatcher.dispatch(new Object[]{type,path,msg},null,true,0x427D,13).isSupported){ return ; }
        AppMethodBeat.i(0x7D77);
        reportUploadLog("localError", type, path, msg);
        AppMethodBeat.o(0x7D77);
    }

    /**
     * 获取token失败日志上报
     *
     * @param type 业务类型
     * @param path 文件路径
     * @param msg  错误信息
     */
    public static void reportTokenError(String type, String path, String msg) {
        if(PatchDispatcher.dispatch(new Object[]{type,path,msg},null,true,0x427D,14).isSupported){ return ; }
        AppMethodBeat.i(0x7D79);
        reportUploadLog("tokenError", type, path, msg);
        AppMethodBeat.o(0x7D79);
    }

    /**
     * 发送具体日志
     *
     * @param errorType 错误类型
     * @param biz       业务类型
     * @param path      文件路径
     * @param msg       错误信息
     */
    public static void reportUploadLog(String errorType, String biz, String path, String msg) {
        if(PatchDispatcher.dispatch(new Object[]{errorType,biz,path,msg},null,true,0x427D,15).isSupported){ return ; }
        AppMethodBeat.i(0x7D7A);
        String finalMsg;
        // The business type is prefixed to the message only when it is present; otherwise msg is
        // sent unchanged.
        if (!TextUtils.isEmpty(biz)) {
            finalMsg = "业务类型：" + biz + " ," + msg;
        } else {
            finalMsg = msg;
        }
        // Passes upload as the first argument, followed by the error type, a title built from the
        // file path, and the formatted message.
        Soraka.instance.reportInfoWithContent("upload",
                errorType,
                "文件上传：" + path,
                finalMsg);
        AppMethodBeat.o(0x7D7A);
    }

}
