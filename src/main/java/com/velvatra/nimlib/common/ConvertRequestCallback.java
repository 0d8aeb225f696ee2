/*
 * Adapts a NIM RequestCallback of one result type to an InvocationFutureImpl of another. Success
 * results go through the subclass's convert first, while failure codes and exceptions pass through
 * unchanged. With a null future, events are dropped and convert is never called.
 */
package com.velvatra.nimlib.common;

import com.netease.nimlib.sdk.RequestCallback;

/**
 * RequestCallback,用于做类型转换
 */
public abstract class ConvertRequestCallback<IMPL, SELF> implements RequestCallback<IMPL> {

    private InvocationFutureImpl<SELF> future;

    public ConvertRequestCallback(InvocationFutureImpl<SELF> future) {
        this.future = future;
    }

    @Override
    public void onSuccess(IMPL impl) {
        if (future != null) {
            future.onSuccess(convert(impl));
        }
    }

    @Override
    public void onFailed(int code) {
        if (future != null) {
            future.onFailed(code);
        }
    }

    @Override
    public void onException(Throwable throwable) {
        if (future != null) {
            future.onException(throwable);
        }
    }

    public abstract SELF convert(IMPL impl);
}
