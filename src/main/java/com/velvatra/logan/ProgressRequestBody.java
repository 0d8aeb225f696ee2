/*
 * Wraps another request body so that its upload progress can be observed: contentType and
 * contentLength are taken from the wrapped body, and writeTo pipes the wrapped body's bytes
 * through a counting sink. After each chunk passes down, the running byte total and the body
 * length are posted to the listener on the Android main thread. The requestBody field must be set
 * before OkHttp asks for the type, length or bytes. The listener may stay null, in which case the
 * bytes are still counted but nothing is reported.
 */
package com.velvatra.logan;

import android.annotation.SuppressLint;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ProgressRequestBody extends RequestBody {

    /**
     * Body whose headers and bytes are actually sent; every override reads it directly, so a null
     * here fails on first use.
     */
    public RequestBody requestBody;
    public UploadProgressListener listener;
    /**
     * Buffered sink from the latest writeTo call; it is replaced on each call.
     */
    public BufferedSink bufferedSink;

    /**
     * Called on the main thread with the bytes written so far and the total from contentLength.
     */
    public interface UploadProgressListener {
        void onProgress(long currentBytes, long totalBytes);
    }

    public final Sink createProgressSink(final Sink sink) {
        // When the dispatcher reports the call as supported, its result replaces the sink built
        // below; the same check heads every method in this file.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{sink}, this, false, 17562, 3);
        if (patchResult.isSupported) {
            return (Sink) patchResult.result;
        }
        AppMethodBeat.i(28497);
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            // Both counters live in this one sink, so they start at zero for each writeTo call.
            private long bytesWritten = 0L;
            private long contentLength = 0L;

            @SuppressLint("CheckResult")
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                if (PatchDispatcher.dispatch(new Object[]{source, new Long(byteCount)}, this, false, 17561, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(28487);
                super.write(source, byteCount);
                bytesWritten += byteCount;
                // Zero means not yet fetched, so the length is asked for once, on the first write;
                // a body reporting 0 is asked again on every write, while -1 stays cached.
                if (0 == contentLength) {
                    contentLength = contentLength();
                }
                final long totalBytes = contentLength;

                // Observable.just captures the count at this write, so each event reports its own
                // value even if later writes finish before the main thread runs it. Delivery is
                // asynchronous and can come after writeTo returns. Example: a 10000-byte body
                // written as 8192 then 1808 bytes reports 8192/10000, then 10000/10000.
                Observable.just(bytesWritten)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            public void notifyProgress(final Long currentBytesLong) throws Exception {
                                if (PatchDispatcher.dispatch(new Object[]{currentBytesLong}, this, false, 17560, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(28483);
                                // The listener is read when the event runs on the main thread, not
                                // when the bytes were written.
                                if (null != listener) {
                                    listener.onProgress(currentBytesLong, totalBytes);
                                }
                                AppMethodBeat.o(28483);
                            }

                            @Override
                            public void accept(Long currentBytesLong) throws Exception {
                                AppMethodBeat.i(28484);
                                notifyProgress(currentBytesLong);
                                AppMethodBeat.o(28484);
                            }
                        });
                AppMethodBeat.o(28487);
            }
        };
        AppMethodBeat.o(28497);
        return forwardingSink;
    }

    //获取文件的总长度
    @Override
    public long contentLength() throws IOException {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17562, 1);
        if (patchResult.isSupported) {
            return ((Long) patchResult.result).longValue();
        }
        AppMethodBeat.i(28491);
        long contentLength = requestBody.contentLength();
        AppMethodBeat.o(28491);
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17562, 0);
        if (patchResult.isSupported) {
            return (MediaType) patchResult.result;
        }
        AppMethodBeat.i(28489);
        MediaType contentType = requestBody.contentType();
        AppMethodBeat.o(28489);
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (PatchDispatcher.dispatch(new Object[]{sink}, this, false, 17562, 2).isSupported) {
            return;
        }
        // Because the sink is rebuilt below, a second write of the same body restarts the progress
        // count from zero.
        AppMethodBeat.i(28494);
        // A new progress sink is created on each call, wrapping the sink passed in.
        bufferedSink = Okio.buffer(createProgressSink(sink));
        //写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush,否则最后一部分数据可能不会别写入
        bufferedSink.flush();
        AppMethodBeat.o(28494);
    }
}
