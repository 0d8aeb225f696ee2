/*
 * Subscribes to an RxJava Flowable of per-file upload results and passes each one to overridable
 * hooks. onSubscribe asks for every item. onNext casts each item and gives it to handleResult,
 * which stores it in results by local path and calls the success, progress, count and error hooks
 * in that order. onComplete or onError hands the whole map to onAllComplete.
 */
package com.velvatra.upload.base;

import android.util.Log;

import androidx.annotation.CallSuper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.upload.bean.BaseUploadResult;

import io.reactivex.FlowableSubscriber;

import java.util.HashMap;

import org.reactivestreams.Subscription;

/**
 * 文件上传基类
 */
public class FileUploadFlowable<T extends BaseUploadResult> implements FlowableSubscriber, IUploadResult<T> {

    public HashMap<String, T> results;

    public FileUploadFlowable() {
        AppMethodBeat.i(59360);
        results = new HashMap<>();
        AppMethodBeat.o(59360);
    }

    @Override
    public void onSubscribe(Subscription s) {
        // A subscriber that makes no request receives no items; Long.MAX_VALUE asks for all of
        // them, so this subscriber never throttles the stream.
        s.request(Long.MAX_VALUE);
    }

    @Override
    @CallSuper
    public void onNext(Object o) {
        AppMethodBeat.i(59373);
        handleResult((T) o);
        AppMethodBeat.o(59373);
    }

    /**
     * 每个任务都会回调一次,最后一个任务回调后调用 {@link #onAllComplete(HashMap)}
     */
    @CallSuper
    public void handleResult(final T t) {
        if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 18610, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(59364);
        Log.d("Upload", "UploadResult：" + t.toString() + " url:" + t.url + " progress:" + t.percent);
        // Example: events for a.jpg at 0.5, then a.jpg at 1.0, then b.jpg at 0.3 leave two
        // entries, so the sizes passed on are 1, 1 and 2.
        results.put(t.localPath, t);

        if (t.percent == 1.0f) {
            if (t.url != null && t.url.length() > 0) {
                onUploadSuccess(t);
                Log.d("Upload", "SingleUploadResult：" + t.toString() + " url:" + t.url);
                onSingleUploadComplete(t, results.size());
            }
        }

        onProgress(t);
        // This runs on every event with the current size, even when a progress update replaced an
        // entry rather than adding one.
        onResultCountChanged(t, results.size());

        if (t.uploadError) {
            onUploadError(t);
        }
        AppMethodBeat.o(59364);
    }

    public void onUploadSuccess(T t){}

    public void onSingleUploadComplete(T t, int sucCount){}

    public void onProgress(T t) {
    }

    public void onResultCountChanged(T t, int sucCount) {
    }

    public void onUploadError(T t) {
    }

    @CallSuper
    @Override
    public void onComplete() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18610, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(59367);
        onAllComplete(results);
        AppMethodBeat.o(59367);
    }

    public void onAllComplete(HashMap<String, T> map) {
    }

    /**
     * This is final; an error signal is logged and still ends in onAllComplete with the results
     * gathered so far.
     */
    @Override
    public final void onError(Throwable t) {
        Log.e("Upload", "Upload stream error", t);
        onAllComplete(results);
    }

}
