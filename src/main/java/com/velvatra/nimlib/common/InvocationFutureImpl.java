/*
 * Bridges the NIM SDK callback to this library's own RequestCallback. The future is handed to NIM
 * as its callback, and each success, failure code or exception is forwarded to whatever callback
 * setCallback last stored.
 */
package com.velvatra.nimlib.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.RequestCallback;
import com.velvatra.imservice.sdk.InvocationFuture;

public class InvocationFutureImpl<T> implements RequestCallback<T>, InvocationFuture<T> {

    /**
     * Null until setCallback runs, so results that arrive before then are dropped rather than
     * queued.
     */
    private com.velvatra.imservice.sdk.RequestCallback<T> callback;

    @Override
    public void onSuccess(T t) {
        AppMethodBeat.i(28938);
        if (callback != null) callback.onSuccess(t);
        AppMethodBeat.o(28938);
    }

    @Override
    public void onFailed(int i) {
        AppMethodBeat.i(28939);
        if (callback != null) callback.onFailed(i);
        AppMethodBeat.o(28939);
    }

    @Override
    public void onException(Throwable throwable) {
        AppMethodBeat.i(28940);
        if (callback != null) callback.onException(throwable);
        AppMethodBeat.o(28940);
    }

    @Override
    public void setCallback(com.velvatra.imservice.sdk.RequestCallback<T> callback) {
        this.callback = callback;
    }
}
