package com.mivomex.common.util;

import io.reactivex.observers.DisposableObserver;

/**
 * Reports an Observable's items and its failure through onResult: each item as (true, item), an
 * error as (false, null).
 */
public class SimpleObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onResult(true, t);
    }

    @Override
    public void onError(Throwable e) {
        onResult(false, null);
    }

    @Override
    public void onComplete() {
    }

    protected void onResult(boolean success, T result) {
    }
}
