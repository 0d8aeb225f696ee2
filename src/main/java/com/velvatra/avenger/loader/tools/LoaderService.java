/*
 * Singleton that runs FileDownLoadTask downloads on a fixed pool of two threads. Each task's URL
 * is fetched over HttpURLConnection into its save directory. The task's success or error callback
 * is then called on that worker thread.
 */
package com.velvatra.avenger.loader.tools;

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
 * 补丁文件下载线程池
 */
public class LoaderService {

    private static final LoaderService instance = new LoaderService();

    private final ExecutorService downloadExecutor = Executors.newFixedThreadPool(2);

    public static LoaderService getInstance() {
        return instance;
    }

    public void runDownExecute(final FileDownLoadTask task) {
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception, including one thrown by onLoadSuccess itself, goes to
                    // onLoadError.
                    task.onLoadSuccess(download(task));
                } catch (Exception e) {
                    task.onLoadError(e);
                }
            }
        });
    }

    private String download(FileDownLoadTask task) throws IOException {
        File dir = new File(task.getSaveDir());
        // The result is ignored. A directory that could not be made shows up as the
        // FileOutputStream failing below.
        FileUtils.createOrExistsDir(dir);
        File file = new File(dir, task.getFileName());
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        try {
            // Values are in milliseconds: 15 seconds to connect and 30 seconds for each read to
            // wait.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 throws, for example 206 or 404, and no file is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http code " + connection.getResponseCode());
            }
            // An existing file with that name is overwritten. Both streams close before disconnect
            // runs.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            // Runs after a failed status or read too, so the connection is always released.
            connection.disconnect();
        }
        return file.getAbsolutePath();
    }
}
