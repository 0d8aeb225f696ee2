/*
 * run() resolves the URL to a cache file named by its MD5 hash and streams the body into a .tmp
 * file. It then renames that file into place and posts onSuccess or onFailure to the
 * DownloadService handler. Subclasses supply the URL by overriding getUrl; the base version
 * returns null, so a plain Task fails with "empty url". After posting, run() tells the
 * DownloadListener so that tasks waiting on the same cache key can proceed. compareTo orders tasks
 * by priority, then by identity.
 */
package com.velvatra.downloadservice;

import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一个下载任务：把 getUrl 下载到 getSaveDir，文件名取 url 的 MD5；已下载过的直接复用。
 * 结果在主线程回调 onSuccess/onFailure，并通知 DownloadListener。
 */
public class Task implements Runnable, Comparable<Task> {

    /**
     * 优先级高的任务先执行
     */
    public enum TaskPriority {
        LOW,
        NORMAL,
        HIGH
    }

    /**
     * 任务结束的通知：成功时释放等待同一 cacheKey 的任务，失败时让等待者重新发起
     */
    public interface DownloadListener {
        void onDownloadComplete(Task task);

        void resendWaiting(Task task);
    }

    /**
     * Set through setIdentity, and used by compareTo as the tie-breaker, so a lower number comes
     * first among equal priorities.
     */
    private int identity;
    private volatile String status;
    /**
     * Stays null until run() finishes a download or notifyComplete hands over a path; volatile
     * makes the write visible to getPath on other threads.
     */
    private volatile String path;
    private DownloadListener downloadListener;

    /**
     * Returns null here, which download() rejects.
     */
    public String getUrl() {
        return null;
    }

    public String getSaveDir() {
        return new File(EnvironmentService.getInstance().getContext().getCacheDir(), "download").getAbsolutePath();
    }

    public TaskPriority getPriority() {
        return TaskPriority.NORMAL;
    }

    public String getIdentity() {
        return String.valueOf(identity);
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * Tasks with the same key share one download.
     */
    public String getCacheKey() {
        // Defaults to the URL, so tasks for the same URL share one key; overriding getUrl changes
        // both.
        return getUrl();
    }

    public String getPath() {
        return path;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void onSuccess(String path) {
    }

    public void onFailure(Exception e) {
    }

    /**
     * Called for a task that waited on another task with the same key.
     */
    public void notifyComplete(String path) {
        this.path = path;
        this.status = "complete";
        // Unlike run(), this calls onSuccess directly on the calling thread instead of posting it
        // to the handler.
        onSuccess(path);
    }

    @Override
    public void run() {
        status = "running";
        try {
            File file = download();
            path = file.getAbsolutePath();
            status = "complete";
            DownloadService.getInstance().handler.post(() -> onSuccess(path));
            if (downloadListener != null) {
                downloadListener.onDownloadComplete(this);
            }
        } catch (Exception e) {
            status = "failed";
            LogUtil.e("DownloadTask", "download " + getUrl() + " failed: " + e.getMessage());
            // Any exception, including a failed hash or rename, becomes status "failed" and an
            // onFailure post.
            DownloadService.getInstance().handler.post(() -> onFailure(e));
            if (downloadListener != null) {
                downloadListener.resendWaiting(this);
            }
        }
    }

    private File download() throws Exception {
        String url = getUrl();
        if (url == null || url.isEmpty()) {
            throw new IOException("empty url");
        }
        File dir = new File(getSaveDir());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, fileName(url));
        // A non-empty file already at the target name is returned without a request; a zero-length
        // one is downloaded again.
        if (target.isFile() && target.length() > 0) {
            return target;
        }
        // Writing to a .tmp sibling and renaming afterwards means a partial body never has the
        // final name, so the reuse check above cannot pick it up.
        File temp = new File(dir, target.getName() + ".tmp");
        Request request = new Request.Builder().url(url).build();
        try (Response response = DownloadService.getInstance().getHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body fails the task, so a 404 gives "http 404";
            // try-with-resources still closes the response.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("http " + response.code());
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        // renameTo reports failure by returning false rather than throwing, so that failure is
        // turned into an IOException here.
        if (!temp.renameTo(target)) {
            throw new IOException("cannot move " + temp);
        }
        return target;
    }

    /**
     * The name is the MD5 of the UTF-8 URL, zero-padded to 32 hex digits. The path's extension
     * before any '?' is kept when its dot comes after the last slash and it is at most 6
     * characters, dot included. So ".../b.mp4?x=1" gives the hash plus ".mp4", and ".../v1.2/file"
     * gives the hash alone.
     */
    private static String fileName(String url) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        String name = String.format("%032x", new BigInteger(1, md5.digest(url.getBytes("UTF-8"))));
        int query = url.indexOf('?');
        String clean = query >= 0 ? url.substring(0, query) : url;
        int dot = clean.lastIndexOf('.');
        int slash = clean.lastIndexOf('/');
        return dot > slash && clean.length() - dot <= 6 ? name + clean.substring(dot) : name;
    }

    /**
     * Higher priority first, then the earlier task.
     */
    @Override
    public int compareTo(Task other) {
        // Subtracting ordinals puts higher priority first: for a HIGH task against a NORMAL one, 1
        // - 2 = -1, so the HIGH task sorts earlier. Equal priorities fall back to the smaller
        // identity.
        int byPriority = other.getPriority().ordinal() - getPriority().ordinal();
        return byPriority != 0 ? byPriority : Integer.compare(identity, other.identity);
    }
}
