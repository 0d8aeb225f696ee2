package com.elralix.pay;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber with empty callbacks; subclasses override what they handle.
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
