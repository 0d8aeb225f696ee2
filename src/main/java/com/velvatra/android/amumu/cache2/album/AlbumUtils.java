/*
 * Copies an image or video file into shared device media so it shows up in the gallery, and
 * reports the outcome through a Result that the caller gets back before any work is done. Each
 * entry point first checks that the Activity is alive. checkStoragePermission then either runs the
 * save at once (Android 10 and up) or first asks for album write permission. dispatchSaveImage and
 * dispatchSaveVideo pick the MediaStore or legacy path by SDK level, and each path hands the
 * actual copy to ThreadPoolUtil. Each method first asks PatchDispatcher, and when that reports
 * isSupported it returns the dispatched result instead of running its own body.
 */
package com.velvatra.android.amumu.cache2.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.ThreadPoolUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.LogDevUtil;
import com.velvatra.util.permission.Permissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * 相册Util，支持系统10
 * <p>
 */
public class AlbumUtils {

    /**
     * True on API 29 (Android 10) and above, which selects the MediaStore path with RELATIVE_PATH
     * and IS_PENDING instead of writing files directly to external storage.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 保存图片，异步保存，结果通过{@link Result.Callback} 回调
     * <p>
     * Android10 以下会先申请存储权限，获得权限后再执行保存
     *
     * @param activity 上下文
     * @param imgFile  图片文件
     * @return Result 保存图片结果
     */
    public static Result<String> saveImageWithActivity(Activity activity, File imgFile) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity, imgFile}, null, true, 15757, 0);
        if (patchResult.isSupported) {
            return (Result<String>) patchResult.result;
        }
        // The AppMethodBeat.i and AppMethodBeat.o calls with the same number bracket the body, and
        // each exit here passes through the matching o call.
        AppMethodBeat.i(64556);
        // The Result is returned before anything is saved, so the caller attaches a Callback
        // afterwards; Result.setCallback replays an outcome that is already stored, so an
        // immediate failure still reaches a late callback.
        Result<String> result = new Result<>();
        // A null, finishing or destroyed Activity fails at once with IllegalArgumentException, and
        // no permission request or copy is started.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            result.setError(new IllegalArgumentException("activity is null or not alive"));
        } else {
            // On Android 10+ dispatchSaveImage runs right here but only queues the copy on the
            // thread pool, so this method still returns before the result is set; below Android 10
            // the lambda is the grant action handed to the permission request.
            checkStoragePermission(activity, result, () -> dispatchSaveImage(result, imgFile));
        }
        AppMethodBeat.o(64556);
        return result;
    }

    /**
     * 使用当前Activity保存图片到系统相册
     * <p>
     * 功能参考{@link #saveImageWithActivity} 方法介绍
     *
     * @param resultImgFile 图片文件
     * @return Result
     */
    public static Result<String> saveImage(File resultImgFile) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{resultImgFile}, null, true, 15757, 5);
        if (patchResult.isSupported) {
            return (Result<String>) patchResult.result;
        }
        AppMethodBeat.i(64568);
        // Uses whichever Activity AppLifecycleManager reports as current; with none, the returned
        // Result already holds the "not alive" error.
        Activity currentActivity = AppLifecycleManager.getInstance().getCurrentActivity();
        Result<String> saveResult = saveImageWithActivity(currentActivity, resultImgFile);
        AppMethodBeat.o(64568);
        return saveResult;
    }

    /**
     * 使用Android10 MediaStore 保存图片
     */
    public static Result<String> saveImageToMediaStore(Result<String> resultReturn, File imgFile) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{resultReturn, imgFile}, null, true, 15757, 6);
        if (patchResult.isSupported) {
            return (Result<String>) patchResult.result;
        }
        AppMethodBeat.i(64570);
        // Returns the Result it was given, still empty; the pool thread later fills it through
        // setResult or setError inside insertImageToMediaStore.
        ThreadPoolUtil.getInstance().execute(() -> insertImageToMediaStore(imgFile, resultReturn));
        AppMethodBeat.o(64570);
        return resultReturn;
    }


    /**
     * 使用Android9.0或以下的方式 保存图片
     */
    public static Result<String> saveImageToLegacyFile(Result<String> resultReturn, File imgFile) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{resultReturn, imgFile}, null, true, 15757, 8);
        if (patchResult.isSupported) {
            return (Result<String>) patchResult.result;
        }
        AppMethodBeat.i(64574);
        // Same contract as saveImageToMediaStore: the passed Result comes back at once and is
        // filled later from a pool thread.
        ThreadPoolUtil.getInstance().execute(() -> saveImageToLegacyFileCopy(imgFile, resultReturn));
        AppMethodBeat.o(64574);
        return resultReturn;
    }

    /**
     * 保存视频
     * <p>
     * 功能参考{@link #saveImageWithActivity} 方法介绍
     *
     * @param videoFile 视频文件
     */
    public static Result<String> saveVideoWithActivity(Activity activity, File videoFile) {
        // Mirrors saveImageWithActivity, with the same liveness and permission checks, but routes
        // to dispatchSaveVideo.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity, videoFile}, null, true, 15757, 1);
        if (patchResult.isSupported) {
            return (Result<String>) patchResult.result;
        }
        AppMethodBeat.i(64558);
        Result<String> result = new Result<>();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            result.setError(new IllegalArgumentException("activity is null or not alive"));
        } else {
            checkStoragePermission(activity, result, () -> dispatchSaveVideo(result, videoFile));
        }
        AppMethodBeat.o(64558);
        return result;
    }

    /**
     * 检测权限，Android10及以上直接执行，否则先申请存储权限再执行
     */
    public static void checkStoragePermission(Activity activity, Result<String> result, Runnable action) {
        // When the patch guard takes over, this method returns without running action itself.
        if (PatchDispatcher.dispatch(new Object[]{activity, result, action}, null, true, 15757, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(64562);
        // On Android 10 and up, action runs directly on the calling thread with no permission
        // request.
        if (isAndroidQ()) {
            action.run();
        } else {
            // Below Android 10, action is the grant path and onNoStoragePermission(result) is the
            // deny path, so a denial ends as a "No storage permissions" error in the same Result.
            Permissions.requestAlbumWrite(activity, action, () -> onNoStoragePermission(result), false, "");
        }
        AppMethodBeat.o(64562);
    }

    /**
     * 使用Android10 MediaStore 保存视频
     *
     * @param videoFile    视频文件
     */
    public static Result<String> saveVideoToMediaStore(Result<String> resultReturn, File videoFile) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{resultReturn, videoFile}, null, true, 15757, 3);
        if (patchResult.isSupported) {
            return (Result<String>) patchResult.result;
        }
        AppMethodBeat.i(64564);
        // Returns the passed Result at once; insertVideoToMediaStore fills it from a pool thread.
        ThreadPoolUtil.getInstance().execute(() -> insertVideoToMediaStore(videoFile, resultReturn));
        AppMethodBeat.o(64564);
        return resultReturn;
    }


    /**
     * 使用Android9.0或以下的方式 保存视频
     */
    public static Result<String> saveVideoToLegacyFile(Result<String> resultReturn, File videoFile) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{resultReturn, videoFile}, null, true, 15757, 4);
        if (patchResult.isSupported) {
            return (Result<String>) patchResult.result;
        }
        AppMethodBeat.i(64566);
        // Returns the passed Result at once; saveVideoToLegacyFileCopy fills it from a pool
        // thread.
        ThreadPoolUtil.getInstance().execute(() -> saveVideoToLegacyFileCopy(videoFile, resultReturn));
        AppMethodBeat.o(64566);
        return resultReturn;
    }


    /**
     * Android 复制文件方法
     *
     * @return 复制成功返回true
     */
    public static boolean copyFile(String fromFile, String toFile) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{fromFile, toFile}, null, true, 15757, 12);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(64582);
        FileChannel fosfrom = null;
        FileChannel fosto = null;
        try {
            // Copies in a single FileChannel.transferFrom call of fosfrom.size() bytes into
            // position 0 of the target, which FileOutputStream creates or truncates.
            fosfrom = new FileInputStream(new File(fromFile)).getChannel();
            fosto = new FileOutputStream(new File(toFile)).getChannel();
            // 将fosfrom管道的内容拷贝到fosto管道
            fosto.transferFrom(fosfrom, 0, fosfrom.size());
            // The finally block still closes both channels before this true is actually returned.
            return true;
        } catch (Exception e) {
            // 如果抛出异常，说明操作失败了
            e.printStackTrace();
        } finally {
            // Closing both channels here covers the success return and the exception path alike.
            try {
                if (fosfrom != null) {
                    fosfrom.close();
                }
                if (fosto != null) {
                    fosto.close();
                }
            } catch (Exception e) {
                // 关闭出错说明不需要释放
            }
            AppMethodBeat.o(64582);
        }
        // Reached only after an exception was caught, so any failure opening or copying gives
        // false.
        return false;
    }

    /**
     * 判断图片文件是否可读
     */
    public static boolean isFileReadable(File resultImgFile) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{resultImgFile}, null, true, 15757, 11);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(64579);
        // False for null, missing or unreadable files, tested in that order so a null file never
        // reaches exists().
        boolean readable = resultImgFile != null && resultImgFile.exists()
                && resultImgFile.canRead();
        AppMethodBeat.o(64579);
        return readable;
    }

    /**
     * 获取App名称
     */
    public static String getAppName() {
        // The label returned here names the folder under external storage on both legacy save
        // paths.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 15757, 7);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(64573);
        String appName;
        try {
            Context context = EnvironmentService.getInstance().getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Loads the application label of this app's own package, falling back to "albumapp"
            // when no PackageInfo is returned.
            appName = packageInfo != null ? packageInfo.applicationInfo.loadLabel(packageManager).toString() : "albumapp";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AppMethodBeat.o(64573);
            // A NameNotFoundException from the lookup also falls back to "albumapp".
            return "albumapp";
        }
        AppMethodBeat.o(64573);
        return appName;
    }

    /**
     * 根据文件头判断是否为GIF文件
     */
    public static boolean isGifFile(File file) {

        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file}, null, true, 15757, 9);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(64577);
        // A missing or unreadable file counts as not GIF, without being opened.
        if (!isFileReadable(file)) {
            AppMethodBeat.o(64577);
            return false;
        }
        byte[] flags = new byte[3];
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // Compares the first three bytes with "gif", ignoring case: a file starting "GIF89a"
            // reads "GIF" and returns true, while a file whose first read gives fewer than three
            // bytes falls through to false.
            if (inputStream.read(flags, 0, 3) == 3) {
                return "gif".equalsIgnoreCase(new String(flags));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogDevUtil.log(e.getMessage());
                }
            }
            AppMethodBeat.o(64577);
        }
        return false;
    }


    /**
     * callback is a raw Result; both branches only queue work on ThreadPoolUtil, so the outcome
     * arrives later through callback.
     */
    public static void dispatchSaveImage(Result callback, File imgFile) {
        if (PatchDispatcher.dispatch(new Object[]{callback, imgFile}, null, true, 15757, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(64597);
        if (isAndroidQ()) {
            saveImageToMediaStore(callback, imgFile);
        } else {
            saveImageToLegacyFile(callback, imgFile);
        }
        AppMethodBeat.o(64597);
    }

    /**
     * 插入到Android10下媒体媒体库
     */
    public static void insertImageToMediaStore(File file, Result callback) {
        if (PatchDispatcher.dispatch(new Object[]{file, callback}, null, true, 15757, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(64587);
        // Runs on a pool thread; a missing or unreadable file fails before any MediaStore row is
        // created.
        if (!isFileReadable(file)) {
            callback.setError(new IllegalArgumentException("File can't Read"));
            AppMethodBeat.o(64587);
            return;
        }
        boolean isGifFile = isGifFile(file);
        // The MIME type and extension follow the header check only: GIF files get image/gif and
        // .gif, and every other file gets image/jpeg and .jpg.
        String mine = isGifFile ? "image/gif" : "image/jpeg";
        // The display name is a millisecond timestamp plus the extension, and this bare name, not
        // a path or Uri, is what setResult reports.
        String fileName = System.currentTimeMillis() + (isGifFile ? ".gif" : ".jpg");
        ContentResolver contentResolver = EnvironmentService.getInstance().getContext().getContentResolver();
        Uri contentUri = null;
        OutputStream outputStream = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mine);
            // RELATIVE_PATH places the item in the shared DCIM directory.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            // IS_PENDING 1 keeps the new row hidden from other apps while its bytes are still
            // being written.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
            contentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A null Uri from insert is turned into an exception so that the catch block reports
            // it through callback.
            if (contentUri == null) {
                IllegalArgumentException e = new IllegalArgumentException("File uri is null");
                AppMethodBeat.o(64587);
                throw e;
            }
            outputStream = contentResolver.openOutputStream(contentUri);
            if (outputStream == null) {
                IllegalArgumentException e = new IllegalArgumentException("contentResolver.openOutputStream is null");
                AppMethodBeat.o(64587);
                throw e;
            }
            // Try-with-resources closes both streams before IS_PENDING is cleared, so the item is
            // complete when it becomes visible.
            try (OutputStream out = outputStream;
                 FileInputStream inputStream = new FileInputStream(file)) {
                byte[] buf = new byte[4096];
                int len;
                // Copies in 4096-byte chunks until read returns -1 at end of file.
                while ((len = inputStream.read(buf)) >= 0) {
                    out.write(buf, 0, len);
                }
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            // Clearing IS_PENDING publishes the item; only after this does the callback get the
            // file name.
            contentResolver.update(contentUri, values, null, null);
            callback.setResult(fileName);
        } catch (Exception e) {
            // Any failure after the row was inserted deletes that row, so no pending, half-written
            // entry is left; a failure of the delete itself is ignored, and the original exception
            // is the one reported.
            if (contentUri != null) {
                try {
                    contentResolver.delete(contentUri, null, null);
                } catch (Exception ignored) {
                }
            }
            callback.setError(e);
        } finally {
            AppMethodBeat.o(64587);
        }
    }

    /**
     * 使用Android9.0或以下的方式 保存图片
     */
    public static void saveImageToLegacyFileCopy(File file, Result callback) {
        if (PatchDispatcher.dispatch(new Object[]{file, callback}, null, true, 15757, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(64583);
        // Pool-thread path for Android 9 and below; the source is checked for readability before
        // the folder or copy is created.
        if (isFileReadable(file)) {
            String sdCard = Environment.getExternalStorageDirectory().toString();
            String endix = isGifFile(file) ? ".gif" : ".jpg";
            // The target folder is the external storage root plus the app label from getAppName(),
            // and mkdir creates only that last level.
            File parent = new File(sdCard, getAppName());
            if (!parent.exists()) {
                parent.mkdir();
            }
            // The target name is a millisecond timestamp plus the suffix chosen by isGifFile;
            // unlike the MediaStore path, the full absolute path is what setResult reports.
            String targetPath = parent.getAbsolutePath() + File.separator + System.currentTimeMillis() + endix;
            if (copyFile(file.getAbsolutePath(), targetPath)) {
                callback.setResult(targetPath);
            } else {
                callback.setError(new IOException("Copy file error,May be file can't read,Please confirm whether you have storage permissions"));
            }

            EnvironmentService environmentService = EnvironmentService.getInstance();
            Context baseContext = environmentService.getContext();
            // Asks the media scanner to index the target file so that it appears in the gallery;
            // this is sent after the Result has been filled.
            baseContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + targetPath)));
        } else {
            callback.setError(new IllegalArgumentException("File can't Read"));
        }
        AppMethodBeat.o(64583);
    }

    /**
     * Same SDK-level choice as dispatchSaveImage, but for the video save paths.
     */
    public static void dispatchSaveVideo(Result callback, File videoFile) {
        if (PatchDispatcher.dispatch(new Object[]{callback, videoFile}, null, true, 15757, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(64596);
        if (isAndroidQ()) {
            saveVideoToMediaStore(callback, videoFile);
        } else {
            saveVideoToLegacyFile(callback, videoFile);
        }
        AppMethodBeat.o(64596);
    }

    /**
     * 插入到Android10下媒体库
     */
    public static void insertVideoToMediaStore(File file, Result callback) {
        if (PatchDispatcher.dispatch(new Object[]{file, callback}, null, true, 15757, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(64593);
        // Same steps as insertImageToMediaStore, except that the item is always video/mp4 with a
        // .mp4 name.
        if (!isFileReadable(file)) {
            callback.setError(new IllegalArgumentException("File can't Read"));
            AppMethodBeat.o(64593);
            return;
        }
        String fileName = System.currentTimeMillis() + "" + ".mp4";
        ContentResolver contentResolver = EnvironmentService.getInstance().getContext().getContentResolver();

        Uri contentUri = null;
        OutputStream outputStream = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
            // The row goes into the MediaStore video collection, but RELATIVE_PATH still puts the
            // file under DCIM, next to saved images.
            contentUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (contentUri == null) {
                IllegalArgumentException e = new IllegalArgumentException("File uri is null");
                AppMethodBeat.o(64593);
                throw e;
            }
            outputStream = contentResolver.openOutputStream(contentUri);
            if (outputStream == null) {
                IllegalArgumentException e = new IllegalArgumentException("contentResolver.openOutputStream is null");
                AppMethodBeat.o(64593);
                throw e;
            }
            try (OutputStream out = outputStream;
                 FileInputStream inputStream = new FileInputStream(file)) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = inputStream.read(buf)) >= 0) {
                    out.write(buf, 0, len);
                }
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            contentResolver.update(contentUri, values, null, null);
            callback.setResult(fileName);
        } catch (Exception e) {
            // Deletes the inserted row on any failure, as in the image path, and then reports the
            // original exception.
            if (contentUri != null) {
                try {
                    contentResolver.delete(contentUri, null, null);
                } catch (Exception ignored) {
                }
            }
            callback.setError(e);
        } finally {
            AppMethodBeat.o(64593);
        }
    }


    /**
     * 使用Android9.0或以下的方式 保存视频
     */
    public static void saveVideoToLegacyFileCopy(File file, Result callback) {
        if (PatchDispatcher.dispatch(new Object[]{file, callback}, null, true, 15757, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(64590);
        // Builds the same external-root/app-label/timestamp target as the image legacy path,
        // always with .mp4; a source that copyFile can't open ends as the IOException error.
        String sdCard = Environment.getExternalStorageDirectory().toString();
        String endix = ".mp4";
        File parent = new File(sdCard, getAppName());
        if (!parent.exists()) {
            parent.mkdir();
        }

        String targetPath = parent.getAbsolutePath() + File.separator + System.currentTimeMillis() + endix;
        if (copyFile(file.getAbsolutePath(), targetPath)) {
            callback.setResult(targetPath);
        } else {
            callback.setError(new IOException("Copy file error,May be file can't read,Please confirm whether you have storage permissions"));
        }

        EnvironmentService environmentService = EnvironmentService.getInstance();
        Context baseContext = environmentService.getContext();
        // Like the image path, the scan broadcast goes out after the Result has been filled.
        baseContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + targetPath)));
        AppMethodBeat.o(64590);
    }


    /**
     * 存储权限被拒绝时回调错误
     */
    public static void onNoStoragePermission(Result callback) {
        if (PatchDispatcher.dispatch(new Object[]{callback}, null, true, 15757, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(64594);
        // Deny path for the permission request made in checkStoragePermission; the Result receives
        // an IllegalArgumentException rather than an IO error.
        callback.setError(new IllegalArgumentException("No storage permissions"));
        AppMethodBeat.o(64594);
    }
}
