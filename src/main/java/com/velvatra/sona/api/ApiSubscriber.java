/*
 * Routes each item of a reactive stream to onSuccess and any error to handleError; both hooks do
 * nothing until a subclass overrides them, and completion is ignored.
 */
package com.velvatra.sona.api;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.subscribers.DisposableSubscriber;

public class ApiSubscriber<T> extends DisposableSubscriber<T> {
    @Override
    public void onNext(T t) {
        AppMethodBeat.i(85242);
        onSuccess(t);
        AppMethodBeat.o(85242);
    }

    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable t) {
        AppMethodBeat.i(85244);
        // Anything thrown by handleError is swallowed here.
        try {
            handleError(t);
        } catch (Throwable e) {
        }
        AppMethodBeat.o(85244);
    }

    public void handleError(Throwable t) {
    }

    @Override
    public void onComplete() {
    }
}
