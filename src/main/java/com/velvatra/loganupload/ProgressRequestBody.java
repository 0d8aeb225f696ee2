/*
 * Wraps an OkHttp request body so that every chunk written to the network is counted and the
 * running total is reported to a listener. Content type and length are delegated to the wrapped
 * body. writeTo routes the wrapped body's bytes through a counting ForwardingSink, which posts
 * each cumulative count to the Android main thread.
 */
package com.velvatra.loganupload;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final UploadProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }


    public MediaType contentType() {
        return this.requestBody.contentType();
    }


    public long contentLength() throws IOException {
        return this.requestBody.contentLength();
    }


    /**
     * A new counting sink is built on each call, wrapping the sink passed in.
     */
    public void writeTo(BufferedSink sink) throws IOException {
        // A retried write therefore counts from zero again rather than adding to an earlier
        // attempt.
        BufferedSink bufferedSink = Okio.buffer(this.wrapSink(sink));

        this.requestBody.writeTo(bufferedSink);
        // The flush pushes bytes still held in the buffer through the counting sink, so the last
        // report matches the full length.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @SuppressLint({"CheckResult"})
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Example: a 20000-byte body written as 8192, 8192 and 3616 bytes reports 8192,
                // 16384 and 20000.
                this.bytesWritten += byteCount;
                // The length is fetched lazily on the first write. A body that reports 0 is asked
                // again on every write.
                if (this.totalBytes == 0L) {
                    this.totalBytes = ProgressRequestBody.this.contentLength();
                }

                // progress is reported on the main thread
                Observable.just(this.bytesWritten).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    public void accept(Long value) throws Exception {
                        if (ProgressRequestBody.this.progressListener != null) {
                            ProgressRequestBody.this.progressListener.onProgress(value, totalBytes);
                        }

                    }
                });
            }
        };
        return forwardingSink;
    }

    public interface UploadProgressListener {
        void onProgress(long written, long total);
    }
}
