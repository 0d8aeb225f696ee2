package com.velvatra.util.base.rx;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * A Subscriber whose callbacks all default to doing nothing.
 */
public class SimpleSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
    }
}
