/*
 * Downloads an image with HttpURLConnection on a shared static thread pool and hands Glide the
 * fully buffered bytes. loadData stores the callback and queues this fetcher as a Runnable. run
 * then resolves the URL, which the URL listener may rewrite. loadDataWithRedirects opens a
 * connection, follows 3xx responses by recursion and passes 2xx responses to
 * getStreamForSuccessfulRequest. That method copies the body into memory, so the stream stays
 * readable after disconnect, and it reports each read outcome to ImageMonitor through
 * reportImageLoad. The volatile cancelled flag, set by cancel, is checked after connecting and
 * between reads, and a null stream ends in onLoadFailed.
 */
package com.app.imageloader.glide;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.app.imagemonitor.ImageMonitor;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.LogTime;
import com.velvatra.environment.EnvironmentService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUrlFetcher implements DataFetcher<InputStream>, Runnable {

    private static final String TAG = "HttpUrlFetcher";
    @VisibleForTesting
    public static final HttpUrlConnectionFactory defaultConnectionFactory = new DefaultHttpUrlConnectionFactory();
    /**
     * Counted from 0 in run: calls with redirects 0 through 4 open a connection, and a fifth
     * redirect response leads to a call with 5 that throws, so at most four redirects are
     * followed.
     */
    private static final int MAXIMUM_REDIRECTS = 5;
    public final GlideUrl glideUrl;
    public final int timeoutMillis;
    public final HttpUrlConnectionFactory connectionFactory;
    /**
     * Volatile because cancel runs on a caller thread while run reads the flag on a pool thread.
     */
    public volatile boolean cancelled;
    /**
     * Set by loadData before the task is queued; handing the task to the executor makes it visible
     * to run.
     */
    public DataCallback<? super InputStream> callback;
    /**
     * Shared by every fetcher; it is assigned only in the static block below within this class.
     */
    public static ThreadPoolExecutor requestExecutor;
    public static boolean isSuccessCode(int code) {
        // Integer division maps 200..299 to 2; for example 204 / 100 is 2, while -1 (no valid
        // status) gives 0.
        return code / 100 == 2;
    }

    public static boolean isRedirectCode(int code) {
        // Any status from 300 to 399, including 304, is treated as a redirect and needs a Location
        // header, or loadDataWithRedirects throws.
        return code / 100 == 3;
    }

    public HttpUrlFetcher(GlideUrl glideUrl, int timeoutMillis) {
        this(glideUrl, timeoutMillis, defaultConnectionFactory);
    }

    @VisibleForTesting
    public HttpUrlFetcher(
            GlideUrl glideUrl, int timeoutMillis, HttpUrlConnectionFactory connectionFactory) {
        this.glideUrl = glideUrl;
        this.timeoutMillis = timeoutMillis;
        this.connectionFactory = connectionFactory;
    }

    // 数量初始化，核心线程不超过4个
    static {
        int processors = Runtime.getRuntime().availableProcessors();
        // Example: with 8 processors min(7, 4) gives 4 core threads; with 2 processors min(1, 4)
        // is 1 and max raises it to 2.
        int corePoolSize = Math.max(2, Math.min(processors - 1, 4));
        int maxPoolSize = 2 * processors + 1;
        // The LinkedBlockingQueue has no capacity limit, so extra fetches wait in FIFO order until
        // a thread is free.
        requestExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    @Override
    public void cancel() {
        // remove drops the task only if it is still queued; then run never executes and the
        // callback is not called. A task already running sees the flag after connect or between
        // reads.
        cancelled = true;
        //线程池管理，移除此任务
        requestExecutor.remove(this);
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(@NonNull Priority priority,
            @NonNull DataCallback<? super InputStream> callback) {
        // Must be stored before execute, because run calls it without a null check.
        this.callback = callback;
        requestExecutor.execute(this);
    }

    // 读取成功响应的数据，并上报图片下载监控数据
    public final InputStream getStreamForSuccessfulRequest(HttpURLConnection urlConnection, long time)
            throws IOException {
        int readLen;
        InputStream byteListInputStream;
        //原始图片流
        InputStream stream;
        if (TextUtils.isEmpty(urlConnection.getContentEncoding())) {
            int contentLength = urlConnection.getContentLength();
            //按 Content-Length 校验读取的字节数
            stream = ContentLengthInputStream.obtain(urlConnection.getInputStream(), contentLength);
        } else {
            // An encoded body skips the length wrapper, and the read loop below also skips its
            // overflow check for it.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Got non empty content encoding: " + urlConnection.getContentEncoding());
            }
            stream = urlConnection.getInputStream();
        }

        // readLen == 0 means an empty body. It is reported as a failure and returns null, which
        // run() passes to Glide as a failure. A missing header (-1) reads until end of stream.
        readLen = urlConnection.getContentLength();
        if (readLen == 0) {
            stream.close();
            // A null buffer makes ImageMonitor record a 0 x 0 size and no animation for this
            // failure.
            reportImageLoad(null, time, System.currentTimeMillis(), readLen, urlConnection.getURL().toString(), false,
                    "contentLength is 0");
            return null;
        }

        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            byte[] buf = new byte[1024];
            int len;
            int total = 0;
            // Stops on cancel or when read() returns 0 or -1. Without Content-Encoding, a chunk
            // larger than the declared length still remaining throws. For example, with readLen
            // 1500 and 1024 already read,
            // at most 476 more bytes are accepted.
            while (!cancelled && (len = stream.read(buf)) > 0) {
                if (readLen > 0 && TextUtils.isEmpty(urlConnection.getContentEncoding())
                        && len > readLen - total) {
                    throw new IOException("Response body exceeds Content-Length " + readLen);
                }
                output.write(buf, 0, len);
                total += len;
            }
            stream.close();
            // A cancelled read returns null without any monitor report.
            if (cancelled) {
                return null;
            }
            // The whole body is held in memory; the same array backs both the ByteBuffer sent to
            // the monitor and the stream returned to Glide.
            byte[] data = output.toByteArray();
            ByteBuffer buffer = ByteBuffer.wrap(data);
            byteListInputStream = new ByteArrayInputStream(data, 0, data.length);
            // When Content-Length is absent (-1), the reported length falls back to the bytes
            // actually read; for example, 3000 bytes read reports 3000.
            reportImageLoad(buffer, time, System.currentTimeMillis(), readLen < 0 ? data.length : readLen, urlConnection.getURL().toString(), true, "");
            return byteListInputStream;
        } catch (Throwable throwable) {
            // Any read failure, including the overflow IOException above, is reported with its
            // stack trace and becomes a null return rather than an exception, so run does not
            // report it a second time.
            String cause = Log.getStackTraceString(throwable);
            reportImageLoad(null, time, System.currentTimeMillis(), readLen, urlConnection.getURL().toString(), false,
                    cause);
            return null;
        }
    }

    public final void reportImageLoad(ByteBuffer readByte, long startTime, long endTime, int contentLen, String url, boolean isSuccess, String msg) {
        // Exceptions from monitoring are caught and printed, so a reporting problem does not turn
        // a finished download into a failure.
        try {
            ImageMonitor.reportImageDownload(readByte, startTime, endTime, contentLen, url, isSuccess, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final InputStream loadDataWithRedirects(URL url, int redirects, URL lastUrl,
            Map<String, String> headers) throws IOException {
        if (redirects >= MAXIMUM_REDIRECTS) {
            throw new HttpException("Too many (> " + MAXIMUM_REDIRECTS + ") redirects!");
        } else {
            try {
                // Loop detection compares only with the URL just fetched, so a cycle through three
                // or more URLs is stopped by the redirect limit instead.
                if (lastUrl != null && url.toURI().equals(lastUrl.toURI())) {
                    throw new HttpException("In re-direct loop");
                }
            } catch (URISyntaxException e) {
                // Do nothing, this is best effort.
            }
        }

        HttpURLConnection urlConnection = connectionFactory.openConnection(url);
        // addRequestProperty appends rather than replaces, so Referer and User-Agent from the
        // caller are skipped here to keep each header to the single environment value added below.
        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
            String key = headerEntry.getKey();
            if ("Referer".equals(key) || "User-Agent".equals(key)) {
                continue;
            }
            urlConnection.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
        }

        // Referer 与 User-Agent 始终使用环境配置的值
        urlConnection.addRequestProperty("Referer", EnvironmentService.getInstance().getServerHost());
        urlConnection.addRequestProperty("User-Agent", EnvironmentService.getInstance().getUserAgent());

        urlConnection.setConnectTimeout(timeoutMillis);
        urlConnection.setReadTimeout(timeoutMillis);
        // With caching off, each fetch goes to the network.
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);

        // Stop the urlConnection instance of HttpUrlConnection from following redirects so that
        // redirects will be handled by recursive calls to this method, loadDataWithRedirects.
        urlConnection.setInstanceFollowRedirects(false);

        // Start time for the monitor report; the measured span covers connect, response and the
        // full body read.
        long time = System.currentTimeMillis();
        try {
            urlConnection.connect();

            // A cancel that arrives during connect returns null here, which run passes to the
            // callback as a cancellation.
            if (cancelled) {
                return null;
            }
            final int statusCode = urlConnection.getResponseCode();

            if (isSuccessCode(statusCode)) {
                return getStreamForSuccessfulRequest(urlConnection, time);
            } else if (isRedirectCode(statusCode)) {
                String redirectUrlString = urlConnection.getHeaderField("Location");
                if (TextUtils.isEmpty(redirectUrlString)) {
                    throw new HttpException("Received empty or null redirect url");
                }
                // The Location value is resolved against the current URL, so a path-only value
                // keeps the current scheme and host.
                URL redirectUrl = new URL(url, redirectUrlString);
                return loadDataWithRedirects(redirectUrl, redirects + 1, url, headers);
            } else {
                // getResponseCode returns -1 when the response is not valid HTTP, so no response
                // message is added.
                if (statusCode == -1) {
                    throw new HttpException(statusCode);
                }
                throw new HttpException(urlConnection.getResponseMessage(), statusCode);
            }
        } finally {
            // Disconnecting does not affect the returned stream because the body was already
            // copied into memory. For a redirect, this runs only after the recursive call has
            // returned.
            urlConnection.disconnect();
        }
    }

    @Override
    public void run() {
        long startFetchTime = LogTime.getLogTime();
        long startTime = System.currentTimeMillis();
        InputStream streamForSuccessfulRequest = null;
        try {
            // A registered listener may rewrite the request URL; a null listener or a null result
            // keeps the GlideUrl's own URL.
            OnImageUrlListener urlListener = YPPImageSdk.getUrlListener();

            URL url = null;
            if (urlListener != null) {
                url = urlListener.transformUrl(glideUrl);
            }
            streamForSuccessfulRequest = loadDataWithRedirects(url != null ? url : glideUrl.toURL(), 0, null,
                    glideUrl.getHeaders());

            // null comes from cancellation, an empty body or a failed read, and each of them is
            // passed on as a "Canceled" failure.
            if (streamForSuccessfulRequest != null) {
                callback.onDataReady(streamForSuccessfulRequest);
            } else {
                callback.onLoadFailed(new Exception("Canceled"));
            }
        } catch (Exception e) {
            String msg = "Failed to load :" + e.getMessage();
            // Connection, status and redirect errors land here; the report uses length 0 and the
            // original GlideUrl string, not a rewritten URL.
            reportImageLoad(null, startTime, System.currentTimeMillis(), 0, glideUrl.toStringUrl(), false, msg);

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to load data for url", e);
            }
            callback.onLoadFailed(e);
        } finally {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Finished http url fetcher fetch in " + LogTime.getElapsedMillis(startFetchTime));
            }
        }
    }

    public static class DefaultHttpUrlConnectionFactory implements HttpUrlConnectionFactory {
        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
            return (HttpURLConnection) url.openConnection();
        }
    }

    /**
     * Lets tests supply their own connections; loadDataWithRedirects gets every connection through
     * it.
     */
    public interface HttpUrlConnectionFactory {
        HttpURLConnection openConnection(URL url) throws IOException;
    }
}
