/*
 * Downloads a task's URL into a file in its cache directory, either on the caller's thread through
 * load or on a shared pool of three threads through addTask, and reports the outcome through the
 * task's callbacks. A file that already exists with content counts as done without any network
 * request. The body is written to a temporary file and renamed to its final name only after a full
 * read.
 */
package com.velvatra.preload;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 预下载服务：addTask 在后台线程执行任务，load 在当前线程执行；已下载过的文件直接回调成功
 */
public class PreloadService {

    private static final int BUFFER_SIZE = 8 * 1024;

    private static final PreloadService INSTANCE = new PreloadService();

    /**
     * At most three queued tasks or runnables run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private PreloadService() {
    }

    public static PreloadService getInstance() {
        return INSTANCE;
    }

    public void addTask(final PreloadTask task) {
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(task);
            }
        });
    }

    public void addRunnable(Runnable runnable) {
        execute(runnable);
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    /**
     * 同步下载
     */
    public void load(PreloadTask task) {
        if (task == null) {
            return;
        }
        String url = task.getUrl();
        if (TextUtils.isEmpty(url)) {
            task.onLoadError(new IllegalArgumentException("url is empty"));
            return;
        }
        File dir = new File(task.getCacheDir());
        File file = new File(dir, task.getFileName());
        // A zero-length file, such as one left by an empty response, is downloaded again.
        if (file.isFile() && file.length() > 0) {
            task.onLoadSuccess(file.getAbsolutePath());
            return;
        }
        // The thread id in the temporary name keeps two threads that load the same URL from
        // writing into one temporary file.
        File temp = new File(dir, task.getFileName() + "." + Thread.currentThread().getId() + ".tmp");
        HttpURLConnection connection = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("can not create " + dir);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status outside 200–299 fails the task, e.g. 304 gives 3 and 404 gives 4.
            if (code / 100 != 2) {
                throw new IOException("http " + code + " for " + url);
            }
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long loaded = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    // getContentLength is -1 when the server sends no length, so progress is then
                    // not reported at all.
                    if (task.enableProgress() && total > 0) {
                        task.onLoadProgress(loaded, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("can not rename " + temp);
            }
        } catch (Exception e) {
            // Any failure, including one thrown by onLoadProgress, removes the partial temporary
            // file before onLoadError is called.
            temp.delete();
            task.onLoadError(e);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Success is reported outside the try, after disconnecting, so an exception from
        // onLoadSuccess reaches the caller instead of onLoadError.
        task.onLoadSuccess(file.getAbsolutePath());
    }
}
