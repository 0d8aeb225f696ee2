/*
 * Uploads one log file as a multipart POST to an environment-specific endpoint and reports
 * progress and completion to registered listeners. a(File) builds the form, wraps it in
 * ProgressRequestBody and runs the call synchronously through a client that adds auth headers. It
 * then calls a(), which clears every listener, and deletes the file if its name contains .copy.
 * Listeners are kept in a HashSet guarded by its own monitor and are always iterated from a copy.
 */
package com.velvatra.loganupload;

import android.text.TextUtils;

import com.dianping.logan.SendLogRunnable;
import com.dianping.logan.Util;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.helper.RequestHelper;
import com.velvatra.debugservice.DebugService;
import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DefaultUploadRunnable extends SendLogRunnable {
    protected HashSet<UploadProgressListener> listeners = new HashSet();
    protected OkHttpClient httpClient;
    protected String uploadUrl;

    /**
     * The host prefix is chosen by environment: test is checked first, then UAT, and otherwise the
     * production host is used. All three share the same path.
     */
    public DefaultUploadRunnable() {
        if (DebugService.getInstance().isTestEnv()) {
            this.uploadUrl = (new StringBuffer("https://")).append("test-upload".concat(".example/api/log/upload")).toString();
        } else if (DebugService.getInstance().isUatEnv()) {
            this.uploadUrl = (new StringBuffer("https://")).append("uat-upload".concat(".example/api/log/upload")).toString();
        } else {
            this.uploadUrl = (new StringBuffer("https://")).append("upload".concat(".example/api/log/upload")).toString();
        }

        // Connect, read and write timeouts are each 15 seconds. UploadHeaderInterceptor adds the
        // token and user-agent headers to every request.
        this.httpClient = (new OkHttpClient()).newBuilder().connectTimeout(15000L, TimeUnit.MILLISECONDS).readTimeout(15000L, TimeUnit.MILLISECONDS).writeTimeout(15000L, TimeUnit.MILLISECONDS).addInterceptor(new UploadHeaderInterceptor()).build();
    }

    public void a(File file) {
        MultipartBody.Builder builder = (new MultipartBody.Builder()).setType(MultipartBody.FORM);
        // The part is sent under the name produced by formatLogFileName, while the file content is
        // streamed unchanged.
        builder.addFormDataPart("logFile", this.formatLogFileName(file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // The inherited c and d values are added as traceId and logDate parts only when non-empty.
        // TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(this.c)) {
            builder.addFormDataPart("traceId", this.c);
        }

        if (!TextUtils.isEmpty(this.d)) {
            builder.addFormDataPart("logDate", this.d);
        }
        Request.Builder request = (new Request.Builder()).url(this.uploadUrl).post(new ProgressRequestBody(builder.build(), new ProgressRequestBody.UploadProgressListener() {
            public void onProgress(long written, long count) {
                Iterator iterator = DefaultUploadRunnable.this.snapshotListeners().iterator();

                while(iterator.hasNext()) {
                    DefaultUploadRunnable.UploadProgressListener listener = (DefaultUploadRunnable.UploadProgressListener)iterator.next();
                    // These callbacks arrive on the main thread, where ProgressRequestBody posts
                    // them, and carry b() and c() in the index and total positions.
                    listener.onUploadProgress(DefaultUploadRunnable.this.b(), DefaultUploadRunnable.this.c(), written, count);
                }

            }
        }));

        try {
            // execute() blocks the current thread until the response arrives. Any HTTP status,
            // including error codes, reaches listeners as responseCode.
            Response response = this.httpClient.newCall(request.build()).execute();
            String result = RequestHelper.getResponseStr(response);
            if (ApiServiceManager.getInstance().isDebug()) {
                LogUtil.debug("uploadLogan", "\nurl : " + this.uploadUrl + "\nresponse : " + result + "\n");
            }

            Iterator iterator = this.snapshotListeners().iterator();

            while(iterator.hasNext()) {
                DefaultUploadRunnable.UploadProgressListener listener = (DefaultUploadRunnable.UploadProgressListener)iterator.next();
                listener.onUploadFinished(this.b(), this.c(), response.code(), result);
            }
        } catch (IOException ex) {
            // On an IOException no listener receives onUploadFinished, and control still falls
            // through to the cleanup below.
            ex.printStackTrace();
        }

        // This runs after success and failure alike, so listeners must be re-added before any
        // later upload.
        this.a();
        if (file.getName().contains(".copy")) {
            file.delete();
        }

    }

    protected String formatLogFileName(String fileName) {
        try {
            // Example: for the name 42.copy, the part before .copy is 42, which is parsed and
            // replaced by Util.a(42L). If the prefix is not a number, parsing throws and the name
            // is returned unchanged.
            String logDate = fileName.split(".copy")[0];
            fileName = fileName.replace(logDate, Util.a(Long.parseLong(logDate)));
        } catch (Exception ignored) {
        }

        return fileName;
    }

    protected void a() {
        super.a();
        synchronized (this.listeners) {
            this.listeners.clear();
        }
    }

    private HashSet<UploadProgressListener> snapshotListeners() {
        synchronized (this.listeners) {
            return new HashSet<UploadProgressListener>(this.listeners);
        }
    }

    public void addUploadListener(DefaultUploadRunnable.UploadProgressListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void removeUploadListener(DefaultUploadRunnable.UploadProgressListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    public interface UploadProgressListener {
        void onUploadProgress(int index, int total, long written, long contentLength);

        void onUploadFinished(int index, int total, int responseCode, String response);
    }
}
