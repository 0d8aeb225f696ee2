/*
 * Observes an RxJava Observable of per-file upload results and passes each one to overridable
 * hooks. onNext casts each item and gives it to handleResult, which stores it in results by local
 * path. It then calls the success hooks, then the error hook, then the progress and count hooks.
 * onComplete or onError passes the gathered map to onAllComplete.
 */
package com.velvatra.upload.base;

import android.util.Log;

import androidx.annotation.CallSuper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.upload.bean.BaseUploadResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 文件上传基类
 */
public class FileUploadObservable<T extends BaseUploadResult> implements Observer, IUploadResult<T> {

    public HashMap<String, T> results;

    public FileUploadObservable() {
        AppMethodBeat.i(59376);
        results = new HashMap<>();
        AppMethodBeat.o(59376);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    @CallSuper
    public void onNext(Object o) {
        AppMethodBeat.i(59396);
        handleResult((T) o);
        AppMethodBeat.o(59396);
    }

    /**
     * 每个任务都会回调一次,最后一个任务回调后调用 {@link #onAllComplete(HashMap)}
     */
    @CallSuper
    public void handleResult(final T t) {
        if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 18611, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(59378);
        Log.d("Upload", "UploadResult：" + t.toString() + " url:" + t.url + " progress:" + t.percent);
        // HashMap accepts a null localPath as a single key, so all results without a path share
        // one entry.
        results.put(t.localPath, t);

        if (t.percent == 1.0f) {
            if (t.url != null && t.url.length() > 0) {
                onUploadSuccess(t);
                Log.d("Upload", "SingleUploadResult：" + t.toString() + " url:" + t.url);
                onSingleUploadComplete(t, results.size());
            }
        }

        // Here the error hook runs before the progress and count hooks, so a subclass sees the
        // failure before the last progress update for that file.
        if (t.uploadError) {
            onUploadError(t);
        }
        onProgress(t);
        onResultCountChanged(t, results.size());
        AppMethodBeat.o(59378);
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
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18611, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(59381);
        onAllComplete(results);
        AppMethodBeat.o(59381);
    }

    public void onAllComplete(HashMap<String, T> map) {
    }

    /**
     * This is final, so the error is logged here and onAllComplete is called with the results
     * gathered so far, as after onComplete.
     */
    @Override
    public final void onError(Throwable t) {
        Log.e("Upload", "Upload stream error", t);
        onAllComplete(results);
    }

}
