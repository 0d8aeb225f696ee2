// Part of the NIM stand-in: a request that finished locally; its outcome goes to the callback as soon as one is set.
package com.netease.nimlib.sdk;

public final class LocalFuture<T> implements AbortableFuture<T> {
    private final T result;
    private final int code;
    private boolean aborted;

    private LocalFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public static <T> LocalFuture<T> success(T result) {
        return new LocalFuture<>(result, 0);
    }

    public static <T> LocalFuture<T> failed(int code) {
        return new LocalFuture<>(null, code);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null || aborted) {
            return;
        }
        if (code == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }

    /** The request has already finished; aborting only drops the outcome. */
    @Override
    public boolean abort() {
        aborted = true;
        return false;
    }
}
