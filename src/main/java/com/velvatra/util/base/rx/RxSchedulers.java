/*
 * Builds reusable transformers that move subscription work onto the io scheduler and deliver
 * items, errors and completion on the Android main thread. The two Flowable aliases return
 * getFlowableTransformer, and observableSchedulers does the same for Observable. Apply any of them
 * with compose.
 */
package com.velvatra.util.base.rx;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers that subscribe on the io scheduler and deliver on the main thread.
 */
public class RxSchedulers {

    public static <T> FlowableTransformer<T, T> getFlowableTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T, T> flowableTransformer() {
        return getFlowableTransformer();
    }

    public static <T> FlowableTransformer<T, T> ioToMain() {
        return getFlowableTransformer();
    }

    public static <T> ObservableTransformer<T, T> observableSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
