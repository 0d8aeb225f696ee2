/*
 * Collects per-file upload results from an RxJava Flowable and passes each one to overridable
 * hooks. onNext casts the item and gives it to handleResult, which records it in results by local
 * path and then calls the success, progress, count and error hooks in that order. onComplete or
 * onError then passes the whole map to onAllComplete. onStart is not overridden, so
 * DisposableSubscriber's default unbounded request applies.
 */
package com.velvatra.upload.base;

import android.util.Log;

import androidx.annotation.CallSuper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.upload.bean.BaseUploadResult;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;

/**
 * 文件上传基类
 */
public class FileUploadDisposableSubscriber<T extends BaseUploadResult> extends DisposableSubscriber implements IUploadResult<T> {

    /**
     * Keyed by localPath, so repeated progress events for one file replace each other; its size
     * counts distinct files seen, finished or not.
     */
    public HashMap<String, T> results;

    public FileUploadDisposableSubscriber() {
        AppMethodBeat.i(59341);
        results = new HashMap<>();
        AppMethodBeat.o(59341);
    }

    @Override
    @CallSuper
    public void onNext(Object o) {
        AppMethodBeat.i(59356);
        // The cast to T becomes a check against BaseUploadResult, so an item of any other type
        // throws ClassCastException here.
        handleResult((T) o);
        AppMethodBeat.o(59356);
    }

    /**
     * 每个任务都会回调一次,最后一个任务回调后调用 {@link #onAllComplete(HashMap)}
     */
    @CallSuper
    public void handleResult(final T t) {
        if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 18609, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(59346);
        Log.d("Upload", "UploadResult：" + t.toString() + " url:" + t.url + " progress:" + t.percent);
        results.put(t.localPath, t);

        // The match must be exact: a percent of 0.99 does not count, and 1.0 with a null or empty
        // url reaches neither success hook.
        if (t.percent == 1.0f) {
            if (t.url != null && t.url.length() > 0) {
                onUploadSuccess(t);
                Log.d("Upload", "SingleUploadResult：" + t.toString() + " url:" + t.url);
                onSingleUploadComplete(t, results.size());
            }
        }

        onProgress(t);
        onResultCountChanged(t, results.size());
        if (t.uploadError) {
            onUploadError(t);
        }
        AppMethodBeat.o(59346);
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
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18609, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(59349);
        onAllComplete(results);
        AppMethodBeat.o(59349);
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
