/*
 * Finds a readable local file path for a picked AlbumItem by trying, in order, the item's stored
 * file path, a path derived from its Uri (the crop Uri first), an earlier cache copy, and finally
 * a fresh copy of the content into a "picker" folder under the app cache directory. resolvePath
 * runs the whole chain including copying. resolveLocalPath runs the same lookup without copying,
 * and hasCopyableItem uses it to find items that would need a copy. The async entry points run
 * resolvePath or ensureAllResolved on the IO scheduler and report on the main thread. Every path
 * found from a Uri or by copying is written back with setFilePath, so later calls can stop at the
 * stored path while that file stays readable.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.android.luxalbum.model.AlbumItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 统一解析选图路径，优先使用系统返回的物理路径；
 * 仅当系统确实没有真实文件路径时，才退回到 app 沙盒缓存。
 *
 * <p>异步入口的线程调度走 {@link Schedulers#io()} 与 {@link AndroidSchedulers#mainThread()}，
 * 返回的 {@link Disposable} 由调用方负责取消。</p>
 */
public final class PickerPathCompat {

    /**
     * In resolveAsync a null result from resolvePath does not reach this callback, because RxJava
     * 2 fromCallable turns a null return into a NullPointerException on the error path.
     */
    public interface PathCallback {
        void onPathResolved(@Nullable String path);
    }

    public interface CompleteCallback {
        void onComplete();
    }

    public interface ErrorCallback {
        void onError(@NonNull Throwable throwable);
    }

    /**
     * 解析单个 AlbumItem 的本地可读路径，异步版（IO 线程）。
     *
     * @param context  上下文
     * @param item     待解析的 AlbumItem
     * @param callback 成功回调（主线程）
     * @param error    失败回调（可为 null，主线程）
     * @return {@link Disposable}，由调用方持有并在销毁时 dispose
     */
    public static Disposable resolveAsync(@NonNull final Context context,
                                          @NonNull final AlbumItem item,
                                          @NonNull final PathCallback callback,
                                          @Nullable final ErrorCallback error) {
        // fromCallable delays the work until subscription, so resolvePath, which may copy a whole
        // file, runs on the IO scheduler and not on the caller's thread.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return resolveItemPath(context, item);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onPathResolved, throwable -> notifyError(error, throwable));
    }

    /**
     * 校验选图结果里每张图是否都能拿到物理路径，异步版（IO 线程）。
     * 任意一张为空时回调 {@code error}。
     *
     * @param context  上下文
     * @param items    待校验的列表
     * @param callback 全部有效时回调（主线程）
     * @param error    任一无效时回调（可为 null，主线程）
     * @return {@link Disposable}，由调用方持有并在销毁时 dispose
     */
    public static Disposable verifyAllAsync(@NonNull final Context context,
                                            @NonNull final List<AlbumItem> items,
                                            @NonNull final CompleteCallback callback,
                                            @Nullable final ErrorCallback error) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return verifyAllResolved(context, items);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> notifyComplete(callback, ok), throwable -> notifyFailure(error, throwable));
    }

    /**
     * Returns true as soon as one item has no local path but still has a crop or original Uri,
     * which is exactly the case where resolvePath would fall back to copyToCache. Null context,
     * null list or empty list give false. resolveLocalPath may write found paths into the items as
     * it checks them.
     */
    public static boolean hasCopyableItem(@Nullable Context context, @Nullable List<AlbumItem> items) {
        if (context == null || items == null || items.isEmpty()) {
            return false;
        }
        for (AlbumItem item : items) {
            if (resolveLocalPath(context, item) == null && getEffectiveUri(item) != null) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static String copyToCache(@NonNull Context context,
                                     @NonNull AlbumItem item,
                                     @NonNull Uri sourceUri) throws IOException {
        // The target name depends only on the item and the Uri, so repeated copies overwrite the
        // same file, and resolveFromUri can later find it without copying again.
        File target = buildCacheFile(context, item, sourceUri);

        File parent = target.getParentFile();
        // mkdirs failing is only an error when the directory does not already exist.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("failed to create picker cache dir");
        }

        ContentResolverCompat.copyInto(context, sourceUri, target);
        String filePath = target.getAbsolutePath();
        // Storing the path lets later resolves return it through getReadableFilePath without
        // touching the Uri.
        item.setFilePath(filePath);
        return filePath;
    }

    @Nullable
    public static File buildCacheFile(@NonNull Context context,
                                      @NonNull AlbumItem item,
                                      @NonNull Uri sourceUri) {
        File cacheDir = new File(context.getCacheDir(), "picker");
        // For example, a cache key of 12345 and a display name "a.png" give
        // cacheDir/picker/picker_12345.png.
        String fileName = "picker_" + buildCacheKey(item, sourceUri) + getFileExtension(context, item, sourceUri);
        return new File(cacheDir, fileName);
    }

    @Nullable
    public static String getReadableFilePath(@Nullable String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        // Both existence and read access are required, and the input string is returned as given.
        return file.exists() && file.canRead() ? filePath : null;
    }

    @Nullable
    public static Uri getEffectiveUri(@Nullable AlbumItem item) {
        if (item == null) {
            return null;
        }
        Uri cropUri = item.getCropUri();
        // A crop Uri takes precedence over the original Uri whenever it is set, even if the two
        // are equal.
        return cropUri != null ? cropUri : item.getUri();
    }

    @Nullable
    public static String resolveFromFilePathOrUri(@NonNull Context context,
                                                  @NonNull AlbumItem item) {
        String filePath = getReadableFilePath(item.getFilePath());
        if (filePath != null) {
            return filePath;
        }

        Uri effectiveUri = getEffectiveUri(item);
        if (effectiveUri == null) {
            return null;
        }
        return resolveFromUri(context, item, effectiveUri);
    }

    @Nullable
    public static String resolveFromUri(@NonNull Context context,
                                        @NonNull AlbumItem item,
                                        @NonNull Uri sourceUri) {
        // A file-scheme Uri is used directly only when its path is readable; otherwise it still
        // falls through to PathUtils and the cache lookup.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(sourceUri.getScheme())) {
            String path = getReadableFilePath(sourceUri.getPath());
            if (path != null) {
                item.setFilePath(path);
                return path;
            }
        }

        // Any non-empty path returned by PathUtils.getPath is accepted and stored as it is.
        String resolvedPath = PathUtils.getPath(context, sourceUri);
        if (!TextUtils.isEmpty(resolvedPath)) {
            item.setFilePath(resolvedPath);
            return resolvedPath;
        }

        // Reuses a copy left by an earlier copyToCache for the same key and extension; a
        // zero-length file is ignored.
        File cacheFile = buildCacheFile(context, item, sourceUri);
        if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0L) {
            String cachePath = cacheFile.getAbsolutePath();
            item.setFilePath(cachePath);
            return cachePath;
        }

        return null;
    }

    @Nullable
    public static String resolvePath(@Nullable Context context, @Nullable AlbumItem item) throws IOException {
        if (context == null || item == null) {
            return null;
        }

        // For a cropped item the crop Uri is resolved and copied before the stored file path is
        // consulted, so a stored path is returned only when the crop cannot be copied.
        if (isCropped(item)) {
            Uri cropUri = item.getCropUri();
            String cropPath = resolveFromUri(context, item, cropUri);
            if (!TextUtils.isEmpty(cropPath)) {
                return cropPath;
            }
            try {
                return copyToCache(context, item, cropUri);
            } catch (IOException e) {
                String fallbackPath = getReadableFilePath(item.getFilePath());
                Uri originalUri = item.getUri();
                if (TextUtils.isEmpty(fallbackPath) && originalUri != null) {
                    fallbackPath = resolveFromUri(context, item, originalUri);
                }
                if (!TextUtils.isEmpty(fallbackPath)) {
                    return fallbackPath;
                }
                if (originalUri != null) {
                    return copyToCache(context, item, originalUri);
                }
                return null;
            }
        }

        String resolvedPath = resolveFromFilePathOrUri(context, item);
        if (!TextUtils.isEmpty(resolvedPath)) {
            return resolvedPath;
        }

        Uri effectiveUri = getEffectiveUri(item);
        if (effectiveUri == null) {
            return null;
        }
        // Reached only when no stored path, Uri-derived path or cache copy exists.
        return copyToCache(context, item, effectiveUri);
    }

    @Nullable
    public static String resolveLocalPath(@Nullable Context context, @Nullable AlbumItem item) {
        if (context == null || item == null) {
            return null;
        }
        if (isCropped(item)) {
            return resolveFromUri(context, item, item.getCropUri());
        }
        return resolveFromFilePathOrUri(context, item);
    }

    public static boolean isCropped(@Nullable AlbumItem item) {
        if (item == null) {
            return false;
        }
        Uri cropUri = item.getCropUri();
        if (cropUri == null) {
            return false;
        }
        Uri originalUri = item.getUri();
        // An item whose crop Uri equals its original Uri counts as not cropped and takes the plain
        // lookup path.
        return originalUri == null || !cropUri.equals(originalUri);
    }

    @NonNull
    public static String buildCacheKey(@NonNull AlbumItem item, @NonNull Uri sourceUri) {
        String contentKey = AlbumItem.contentKey(item);
        if (!TextUtils.isEmpty(contentKey)) {
            // The mask clears the sign bit so the key is a non-negative decimal, for example a
            // hash of -5 becomes 2147483643.
            return String.valueOf(contentKey.hashCode() & 0x7FFFFFFF);
        }
        return String.valueOf(sourceUri.toString().hashCode() & 0x7FFFFFFF);
    }

    @NonNull
    public static String getFileExtension(@NonNull Context context,
                                          @NonNull AlbumItem item,
                                          @NonNull Uri uri) {
        if (!TextUtils.isEmpty(item.displayName)) {
            int dotIndex = item.displayName.lastIndexOf('.');
            // The dot must have at least one character before and after it: "photo.jpeg" gives
            // ".jpeg", while ".hidden" and "a." are rejected.
            if (dotIndex > 0 && dotIndex < item.displayName.length() - 1) {
                String ext = item.displayName.substring(dotIndex);
                // The length limit counts the dot, so an extension of at most seven letters is
                // kept.
                if (ext.length() <= 8) {
                    return ext;
                }
            }
        }

        try {
            String mimeType = context.getContentResolver().getType(uri);
            if (!TextUtils.isEmpty(mimeType)) {
                // For example, a type of "image/png" maps to "png" and yields ".png"; any
                // exception from the lookup is swallowed and falls to the default.
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if (!TextUtils.isEmpty(ext)) {
                    return "." + ext;
                }
            }
        } catch (Exception ignored) {
        }

        // Without a usable name or MIME type, the extension follows only the item's video flag.
        return item.isVideo() ? ".mp4" : ".jpg";
    }

    public static void ensureAllResolved(@NonNull Context context,
                                         @NonNull List<AlbumItem> items) throws IOException {
        for (AlbumItem item : items) {
            // Stops at the first item that fails, so the items before it may already have stored
            // paths or cache copies.
            if (TextUtils.isEmpty(resolvePath(context, item))) {
                throw new IOException("resolve path failed for item: " + item);
            }
        }
    }

    public static Boolean verifyAllResolved(Context context, List<AlbumItem> items) throws Exception {
        ensureAllResolved(context, items);
        return Boolean.TRUE;
    }

    public static void notifyComplete(CompleteCallback callback, Boolean result) throws Exception {
        callback.onComplete();
    }

    public static void notifyError(ErrorCallback callback, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onError(unwrapError(throwable));
        }
    }

    public static void notifyFailure(ErrorCallback callback, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onError(unwrapError(throwable));
        }
    }

    public static String resolveItemPath(Context context, AlbumItem item) throws Exception {
        return resolvePath(context, item);
    }

    public static Throwable unwrapError(Throwable throwable) {
        // Only a RuntimeException whose direct cause is an IOException is replaced by that cause;
        // every other throwable is passed on unchanged.
        if (throwable instanceof RuntimeException && throwable.getCause() instanceof IOException) {
            return throwable.getCause();
        }
        return throwable;
    }

    public static final class ContentResolverCompat {

        public static void copyInto(Context context,
                                    Uri sourceUri,
                                    File targetFile) throws IOException {
            copyStreamToFile(context, sourceUri, targetFile);
        }

        public static void copyStreamToFile(@NonNull Context context,
                                            @NonNull Uri sourceUri,
                                            @NonNull File targetFile) throws IOException {
            InputStream input = null;
            FileOutputStream output = null;
            boolean completed = false;
            try {
                // A content resolver may return a null stream, which is turned into an IOException
                // here so the caller sees one failure type.
                input = context.getContentResolver().openInputStream(sourceUri);
                if (input == null) {
                    throw new IOException("openInputStream returned null: " + sourceUri);
                }
                // FileOutputStream truncates an existing target, so an older copy under the same
                // name is replaced.
                output = new FileOutputStream(targetFile);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.flush();
                completed = true;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                }
                // Deleting the partial file on any failure keeps resolveFromUri from later reusing
                // a truncated copy whose length is above zero.
                if (!completed) {
                    //noinspection ResultOfMethodCallIgnored
                    targetFile.delete();
                }
            }
            // An empty source completes the loop and leaves a zero-length file in place; it is
            // reported here as an error, and resolveFromUri ignores such a file.
            if (!targetFile.exists() || targetFile.length() <= 0L) {
                throw new IOException("picker cache file is empty: " + targetFile.getAbsolutePath());
            }
        }
    }
}
