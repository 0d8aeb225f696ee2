package com.mivomex.common;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Reports a Flowable's items and its failure through onResult: each item as (true, item), an
 * error as (false, null).
 */
public class SimpleSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        onResult(true, t);
    }

    @Override
    public void onError(Throwable t) {
        onResult(false, null);
    }

    @Override
    public void onComplete() {
    }

    protected void onResult(boolean success, T result) {
    }
}
