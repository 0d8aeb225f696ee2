package com.velvatra.util.base.rx;

import io.reactivex.observers.DisposableObserver;

/**
 * An Observer whose callbacks all default to doing nothing.
 */
public class SimpleObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
